/*
 * Shows one group's details from the GroupItem passed as the "entity" extra and lets the current
 * user join it. Creation sends a membership check through ApplyGroupPresenter. The reply comes
 * back in applySuccess, which stores "1" or "0" in inGroup and relabels the button. A click on the
 * button goes to applyGroup only when inGroup is not "1". applyGroup then opens an application
 * screen or sends a direct join request, chosen by the group's join type. The direct join's empty
 * reply reaches applySuccess again and opens ApplyResultActivity.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ApplyGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IApplyGroupView;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.TimeUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ShowGroupMsgActivity extends BaseActivity implements View.OnClickListener, IApplyGroupView {

    /**
     * Group being shown, read from the "entity" extra; onCreate and initView both dereference it,
     * so the caller must supply that extra.
     */
    private GroupItem info;
    private SimpleDraweeView headBackground;
    private SimpleDraweeView groupImg;
    private TextView groupName;
    private TextView groupNo;
    private TextView createTime;
    private TextView groupMsg;
    private TextView tvBack;
    private TextView applyGroup;
    private ApplyGroupPresenter applyGroupPresenter;
    /**
     * Starts at "1", so the join button does nothing until the membership check reports "0";
     * applySuccess copies any non-empty reply here.
     */
    private String inGroup = "1";  //本用户是否在群中  1：在群内   0：不在群内
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_group_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because initView dereferences info, which must
        // already be set when the views are bound.
        if (getIntent() != null) {
            info = (GroupItem) getIntent().getSerializableExtra("entity");
        }
        super.onCreate(savedInstanceState);
        applyGroupPresenter = new ApplyGroupPresenter();
        applyGroupPresenter.onViewAttached(this);
        // The membership reply arrives in applySuccess or applyFail, and both close the loading
        // dialog shown right after the request.
        Map<String, String> map = new HashMap<>();
        map.put("groupNo", info.getGroupNo() + "");
        map.put("userId", LocalData.getInstance().getUserId() + "");
        applyGroupPresenter.inGroupOr(map);
        showLoading();
    }

    @Override
    protected void initView() {
        rlTitle.setVisibility(View.GONE);
        titleBarLine.setVisibility(View.GONE);
        headBackground = findViewById(R.id.head_background);
        groupImg = findViewById(R.id.group_img);
        groupName = findViewById(R.id.group_name);
        groupNo = findViewById(R.id.group_number);
        createTime = findViewById(R.id.creat_time);
        groupMsg = findViewById(R.id.group_msg);
        tvBack = findViewById(R.id.tv_back);
        applyGroup = findViewById(R.id.apply_group);
        tvBack.setOnClickListener(this);
        applyGroup.setOnClickListener(this);

        // Header background and group avatar share one image URL; the current-millis parameter
        // makes each URL distinct, so an image cached for an earlier URL is not reused.
        String url = NetRequest.IP + "/fileManager/downloadCompleteInmage?fileId=" + info.getGroupPic() + "&serviceId=2&time=" + System.currentTimeMillis();
        headBackground.setImageURI(Uri.parse(url));
        groupImg.setImageURI(Uri.parse(url));
        groupName.setText(info.getGroupName());
        groupNo.setText(info.getGroupNo() + "");
        createTime.setText("本群创建于" + TimeUtils.millis2String(info.getCreateTime(), new SimpleDateFormat("yyyy年MM月dd号", Locale.getDefault())));
        // An empty or null introduction shows the "no introduction" placeholder instead.
        groupMsg.setText(TextUtils.isEmpty(info.getGroupIntroduction()) ? "暂无简介" : info.getGroupIntroduction());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.apply_group:
                // Uses equals on the stored string, so any reply other than "1" counts as not in
                // the group and allows joining.
                if (inGroup.equals("1")) {
                    //本用户已经在群中
                } else {
                    applyGroup();
                }
                break;
        }
    }

    private void applyGroup() {
        // Only 1 and 3 are matched explicitly; any other value, including 2, falls through to the
        // question screen.
        int joinWay = info.getJoinType();   //入群验证方式(3、直接入群 2、回答问题入群 1、输入申请信息入群)
        // The intent is filled before branching; the direct-join branch never starts it.
        Intent intent = new Intent();
        intent.putExtra("joinWay", joinWay);
        intent.putExtra("groupNo", info.getGroupNo() );
        if (joinWay == 1) {
            intent.setClass(this,ApplyInformationActivity.class);
            startActivity(intent);
            finish();
        } else if (joinWay == 3) {
            showLoading();
            //直接通过请求接口加群
            ApplyMsg applyMsg = new ApplyMsg();
            applyMsg.setGroupNo(info.getGroupNo() + "");
            applyMsg.setUserId(LocalData.getInstance().getUserId() + "");
            Gson gson = new Gson();
            applyGroupPresenter.sendJoinRegist(gson.toJson(applyMsg));
        } else {
            intent.setClass(this,ApplyQuestionActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Creates a dialog when none exists just so dismiss has a target; this keeps a null dialog
     * from failing.
     */
    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void applySuccess(String msg) {
        dismissLoading();
        if (!TextUtils.isEmpty(msg)) {
            inGroup = msg;
            if (msg.equals("1")) {
                //在群内
                applyGroup.setText("你已在该群");
            }else if (msg.equals("0")) {
                applyGroup.setText("申请加群");
            }
        } else {
            //直接入群成功
            Intent intent = new Intent(this,ApplyResultActivity.class);
            intent.putExtra("joinWay","3");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void applyFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    /**
     * "groupNo":"群号",
     * "userId":"用户Id"
     *
     * */
    class ApplyMsg {

        /**
         * Gson writes these field names as JSON keys, giving a body such as
         * {"groupNo":"12","userId":"34"}.
         */
        String groupNo;
        String userId;

        public String getGroupNo() {
            return groupNo;
        }

        public void setGroupNo(String groupNo) {
            this.groupNo = groupNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
