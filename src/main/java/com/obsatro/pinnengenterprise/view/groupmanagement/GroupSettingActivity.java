/*
 * Shows the management screen for one group, whose number arrives in the groupNo extra. Each
 * onResume re-queries the group through QueryGroupInfoPresenter. queryInfoSuccess caches the name,
 * introduction, picture id, join type, user type and station count, and hides controls by user
 * type. onClick hands those cached values to the sub-screen each row opens, so they reflect the
 * last completed query. Leaving the group goes through OperatingGroupPresenter and ends in
 * getData, and one lazily created LoadingDialog covers both kinds of request.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.BaseResult;
import com.obsatro.pinnengenterprise.bean.group.GroupInfo;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IOperatingGroupView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IQueryGroupInfoView;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.OperatingGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.QueryGroupInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：群组设置
 */

public class GroupSettingActivity extends BaseActivity implements View.OnClickListener, IQueryGroupInfoView, IOperatingGroupView {
    private RelativeLayout administratorSettings;
    private TextView groupIntroduction;
    private TextView addStation;
    private TextView exitGroup;
    private TextView upgradeGroup;
    private TextView hangingGroup;
    private RelativeLayout groupWay;
    /**
     * Read from the launching intent, and null if the extra is missing. It is sent with every
     * query and with the leave request, and passed to each sub-screen.
     */
    private String groupNo;
    private LinearLayout llGroup;
    private TextView tvJoinWayMsg;
    private String groupName;
    private int currentStationUsedNum;
    private String groupMsg;
    private String imgId;
    private String joinWay;
    /**
     * Comes from the vip extra and is false when absent. It only decides whether the hanging-group
     * row is shown.
     */
    private boolean vipIsOr;
    /**
     * Set from each query result and 0 until the first one arrives. Value 3 disables the upgrade,
     * hanging and join-way rows and hides llGroup; value 1 hides the exit row.
     */
    private int userType;

    private QueryGroupInfoPresenter queryGroupInfoPresenter;
    private OperatingGroupPresenter operatingGroupPresenter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Presenters and extras are set up before super.onCreate, where initView runs, because
        // initView reads vipIsOr to choose the hanging row's visibility.
        queryGroupInfoPresenter = new QueryGroupInfoPresenter();
        queryGroupInfoPresenter.onViewAttached(this);
        operatingGroupPresenter = new OperatingGroupPresenter();
        operatingGroupPresenter.onViewAttached(this);
        if (getIntent() != null) {
            groupNo = getIntent().getStringExtra("groupNo");
            vipIsOr = getIntent().getBooleanExtra("vip", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("groupNo", groupNo);
        queryGroupInfoPresenter.showGroupInfo(map);
    }

    @Override
    protected void initView() {
        tv_title.setText("管理群组");
        groupIntroduction = findViewById(R.id.group_introduction);
        llGroup = findViewById(R.id.ll_group);
        upgradeGroup = findViewById(R.id.upgrade_group);
        hangingGroup = findViewById(R.id.hanging_group);
        // A VIP group never shows the hanging row, whatever the user type.
        hangingGroup.setVisibility(vipIsOr ? View.GONE : View.VISIBLE);
        addStation = findViewById(R.id.add_station);
        exitGroup = findViewById(R.id.exit_group);
        groupIntroduction.setOnClickListener(this);
        upgradeGroup.setOnClickListener(this);
        hangingGroup.setOnClickListener(this);
        addStation.setOnClickListener(this);
        exitGroup.setOnClickListener(this);
        administratorSettings = findViewById(R.id.administrator_settings);
        groupWay = findViewById(R.id.group_way);
        administratorSettings.setOnClickListener(this);
        groupWay.setOnClickListener(this);
        tvJoinWayMsg = findViewById(R.id.tv_join_way);
    }

    @Override
    public void onClick(View v) {
        // The cases guarded by userType != 3 do nothing for that user type; the other rows open
        // for every user type. Each intent carries values cached by the last queryInfoSuccess.
        switch (v.getId()) {
            case R.id.group_introduction:
                Intent intent = new Intent(this, GroupIntroductionActivity.class);
                intent.putExtra("groupNo", groupNo);
                intent.putExtra("name", groupName);
                intent.putExtra("msg", groupMsg);
                intent.putExtra("imgId", imgId);
                intent.putExtra("userType", userType);
                startActivity(intent);
                break;
            case R.id.upgrade_group:
                if (userType != 3) {
                    intent = new Intent(this, UpgradeGroupActivity.class);
                    intent.putExtra("groupNo", groupNo);
                    intent.putExtra("groupName", groupName);
                    intent.putExtra("number", currentStationUsedNum);
                    startActivity(intent);
                }
                break;
            case R.id.hanging_group:
                if (userType != 3) {
                    intent = new Intent(this, GroupShareActivity.class);
                    intent.putExtra("groupNo", groupNo);
                    startActivity(intent);
                }
                break;
            case R.id.add_station:
                intent = new Intent(this, AddStationToGroupActivity.class);
                intent.putExtra("groupNo", groupNo);
                startActivity(intent);
                break;
            case R.id.exit_group:
                leaveGroup();
                break;
            case R.id.administrator_settings:
                intent = new Intent(this, GroupMasterActivity.class);
                intent.putExtra("groupNo", groupNo);
                startActivity(intent);
                break;
            case R.id.group_way:
                if (userType != 3) {
                    intent = new Intent(this, JoinGroupWayActivity.class);
                    intent.putExtra("groupNo", groupNo);
                    intent.putExtra("joinWay", joinWay);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * userId is concatenated with an empty string so the map holds only strings, whatever type
     * getUserId returns. The outcome arrives in getData or getDataFail, and both close the dialog.
     */
    private void leaveGroup() {
        showLoading();
        Map map = new HashMap();
        map.put("groupNo", groupNo);
        map.put("userId", LocalData.getInstance().getUserId() + "");
        operatingGroupPresenter.leaveGroup(map);
    }

    /**
     * Maps the join type code to its label: 1 is admin approval, 2 is answering a question and 3
     * is no verification. Any other value, for example 4 or an empty string, gets the
     * answer-and-approval label. The local joinWay shadows the field, so the field is not changed
     * here.
     */
    private String getJoinString(String joinType) {
        String joinWay = "";
        if (joinType.equals("1")) {
            joinWay = "管理员审核";
        } else if (joinType.equals("2")) {
            joinWay = "回答问题";
        } else if (joinType.equals("3")) {
            joinWay = "无需验证";
        } else {
            joinWay = "回答问题且审核";
        }
        return joinWay;
    }

    /**
     * 显示进度
     */
    public void showLoading() {
        // Creates the dialog once and reuses it, so repeated calls show the same dialog rather
        // than stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();
    }


    /**
     * 消失进度
     */
    public void dismissLoading() {
        // Creates the dialog when none exists, so dismiss is never called on null.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void queryInfoSuccess(BaseEntity baseEntity) {
        dismissLoading();
        // Results of any other type only close the dialog.
        if (baseEntity instanceof GroupInfo) {
            GroupInfo entity = (GroupInfo) baseEntity;
            tvJoinWayMsg.setText(getJoinString(entity.getJoinType()));
            groupName = entity.getGroupName();
            // Stored as an empty string rather than null, so the introduction screen's msg extra
            // is never null.
            groupMsg = TextUtils.isEmpty(entity.getGroupIntroDuction()) ? "" : entity.getGroupIntroDuction();
            imgId = entity.getFileId();
            joinWay = entity.getJoinType();
            userType = entity.getUserType();
            currentStationUsedNum = entity.getCurrentStationUsedNum();
            // Rows are only ever set to GONE here, never back to visible. A later query with a
            // different user type therefore does not restore them while this screen lives.
            if (userType == 3) {
                llGroup.setVisibility(View.GONE);
            }
            if (userType == 1) {
                exitGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void queryInfoFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    @Override
    public void getGroupListSuccess(List<GroupItem> items) {
        dismissLoading();
    }

    @Override
    public void getData(BaseEntity baseEntity) {
        dismissLoading();
        if (baseEntity instanceof BaseResult) {
            BaseResult result = (BaseResult) baseEntity;
            // Success hands code 200 with an empty intent to the caller and finishes. Failure
            // shows an exit-failed message and keeps the screen open.
            if (result.isSuccess()) {
                setResult(200, new Intent());
                finish();
            } else {
                ToastUtil.showMessage("退出群组失败");
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }
}
