/*
 * Shows the name of a sub-account passed in by intent and offers two actions on it: opening a
 * password-change screen with the same user id, or deleting the account after a confirmation
 * dialog. Deletion goes through the MyInfoPresenter attached in onCreate. requestData builds the
 * request map and shows a loading dialog, and the answer comes back through getData, which hides
 * the dialog and reports the outcome with a toast. userid is shared by both actions and is only
 * set from the launching intent.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.personmanagement.DeleteMaserUser;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.HashMap;

public class MasterSlaveModifyActivity extends BaseActivity implements View.OnClickListener, IMyInfoView {

    private TextView tvModifyMasterCound, tvModifyMaster, tvDeleteMaster;
    private LoadingDialog loadingDialog;
    private MyInfoPresenter myInfoPresenter;
    /**
     * Id of the account being edited. It is read once from the intent, stays null if the extra is
     * absent, and is passed unchanged to the password screen and the delete request.
     */
    private String userid;
    private String userName;
    /**
     * Left empty: this screen takes no action on an upload result.
     */
    @Override
    public void uploadResult(boolean result) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_master;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myInfoPresenter = new MyInfoPresenter();
        // Attached before any click can reach requestData.
        myInfoPresenter.onViewAttached(this);
        Intent intent = getIntent();
        if (intent!=null) {
            userName = intent.getStringExtra("userName");
            userid = intent.getStringExtra("userid");
        }
        // tvModifyMasterCound must already be bound by initView at this point; a null userName
        // leaves the label empty.
        tvModifyMasterCound.setText(userName);

    }


    @Override
    protected void initView() {
        tvModifyMasterCound = findViewById(R.id.tv_modify_master_cound);
        tvModifyMaster = findViewById(R.id.tv_modify_master);
        tvModifyMaster.setOnClickListener(this);


        tvDeleteMaster = findViewById(R.id.tv_delete_master);
        tvDeleteMaster.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify_master:
                Intent intent = new Intent(this, ChangePswMasterActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;

            case R.id.tv_delete_master:

                // Only the positive button sends the delete request; the negative button just
                // closes the dialog.
                new AlertDialog.Builder(this).setMessage(getString(R.string.sure_delete_))
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                requestData();
                            }

                        }).setNegativeButton(R.string.cancel_defect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

                break;

        }
    }


    @Override
    public void requestData() {
        showLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        // delteUserId carries the signed-in user's id from LocalData as a string, while userid
        // names the account to delete.
        hashMap.put("delteUserId", "" + LocalData.getInstance().getUserId());
        hashMap.put("userid", userid);
        myInfoPresenter.toDeleteSubuserData(hashMap);
    }

    @Override
    public void getData(BaseEntity baseEntity) {
        // Hidden first, so the spinner goes away for every response, including ones of other
        // types.
        dismissLoading();
        if (baseEntity != null && baseEntity instanceof DeleteMaserUser) {
            DeleteMaserUser deleteMaserUser = (DeleteMaserUser) baseEntity;
            if (deleteMaserUser != null) {
                if (deleteMaserUser.isSuccess()) {
                    ToastUtil.showMessage(getString(R.string.deletion_succeeded));
                    finish();
                } else {
                    // A failure whose data is the string "401" gets its own message, and any other
                    // failure gets the generic one. On failure the screen stays open, so the user
                    // can confirm again.
                    if ("401".equals(deleteMaserUser.getData())) {
                        ToastUtil.showMessage(getString(R.string.not_have_master));
                    }else {
                        ToastUtil.showMessage(getString(R.string.deletion_failed));
                    }
                }
            }
        }
    }


    /**
     * Created on first use and reused for later requests.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
