/*
 * Sends a request to join a group. joinWay and groupNo are read as ints from the intent and
 * default to -1 when missing. The send button builds an ApplyMsg with the user id, the group
 * number and the optional message, turns it into JSON with Gson and passes the JSON to
 * ApplyGroupPresenter.sendJoinRegist. The presenter answers through applySuccess with a code
 * string or through applyFail. An empty code or "2010" opens ApplyResultActivity with joinWay
 * passed as a string and closes this screen, while "2006" and "2009" show a toast.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ApplyGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.IApplyGroupView;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

public class ApplyInformationActivity  extends BaseActivity implements View.OnClickListener, IApplyGroupView {
    private EditText msg;
    private ApplyGroupPresenter applyGroupPresenter;
    private LoadingDialog loadingDialog;
    /**
     * Passed unchanged, as a string, to ApplyResultActivity; it is -1 when the intent lacks it.
     */
    private int joinWay;
    /**
     * Sent as a string, so a missing extra is sent as "-1".
     */
    private int groupNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so they are set before the base class builds
        // the screen.
        if(getIntent()!=null){
            joinWay=getIntent().getIntExtra("joinWay",-1);
            groupNo=getIntent().getIntExtra("groupNo",-1);
        }
        super.onCreate(savedInstanceState);
        applyGroupPresenter = new ApplyGroupPresenter();
        applyGroupPresenter.onViewAttached(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_information;
    }

    @Override
    protected void initView() {
        tv_title.setText("申请加群");
        tv_right.setText("发送");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        msg = findViewById(R.id.msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          case R.id.tv_right:
              applyGroup();
              break;
        }
    }

    /**
     * 申请加群
     */
    private void applyGroup() {
        // The loading dialog is dismissed in applySuccess or applyFail.
        showLoading();
        ApplyMsg applyMsg = new ApplyMsg();
        applyMsg.setUserId("" + LocalData.getInstance().getUserId());
        applyMsg.setGroupNo("" + groupNo);
        // An empty message box is sent as the empty string, never as null.
        applyMsg.setApplyInformation(!TextUtils.isEmpty(msg.getText().toString()) ? msg.getText().toString() : "");
        Gson gson = new Gson();
        // Gson names the JSON keys after the ApplyMsg fields: applyInformation, groupNo and
        // userId.
        applyGroupPresenter.sendJoinRegist(gson.toJson(applyMsg));
    }

    @Override
    public void applySuccess(String msg) {
        dismissLoading();
        // An empty code is treated like "2010": the result screen opens and this one closes.
        if(TextUtils.isEmpty(msg)){
            Intent intent = new Intent(this, ApplyResultActivity.class);
            intent.putExtra("joinWay", joinWay + "");
            startActivity(intent);
            finish();
        }else {
            // Codes without a case show nothing, though the loading dialog is already closed.
            switch (msg){
                case "2010":
                    Intent intent = new Intent(this, ApplyResultActivity.class);
                    intent.putExtra("joinWay", joinWay + "");
                    startActivity(intent);
                    finish();
                    break;
                case "2006":
                    ToastUtil.showMessage("加群信息不存在");
                    break;
                case "2009":
                    ToastUtil.showMessage("回答问题错误");
                    break;
            }
        }
    }

        @Override
    public void applyFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    /**
     * The request body; its field names become the JSON keys.
     */
    class ApplyMsg{
        String applyInformation;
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

        public String getApplyInformation() {
            return applyInformation;
        }

        public void setApplyInformation(String applyInformation) {
            this.applyInformation = applyInformation;
        }
    }
}
