/*
 * Offers actions on one sub-account whose name and id arrive as intent extras: view its details,
 * list its stations, change its password or delete it. The detail, station and password entries
 * open other screens carrying the id, and details also carry the name. Delete first asks for
 * confirmation. requestData then shows a loading dialog and sends the request through
 * MyInfoPresenter. getData receives the result, hides the dialog and reports success, a "401"
 * answer or failure.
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

public class AccountOptionsActivity extends BaseActivity implements View.OnClickListener, IMyInfoView {

    private TextView hangDownStation;
    private TextView editPassword;
    private TextView deleteAccount;
    private TextView accountDetail;
    /**
     * Set from the "userName" and "userid" extras. They stay null if the extras are missing, and
     * null is then shown as the title and forwarded to the next screens.
     */
    private String userName;
    private String userid;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_options;
    }

    private MyInfoPresenter myInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.onViewAttached(this);
        Intent intent = getIntent();
        if (intent != null) {
            userName = intent.getStringExtra("userName");
            userid = intent.getStringExtra("userid");
        }
        tv_title.setText(userName);
    }

    @Override
    protected void initView() {
        accountDetail = findViewById(R.id.account_detail);
        hangDownStation = findViewById(R.id.hang_down_station);
        editPassword = findViewById(R.id.edit_password);
        deleteAccount = findViewById(R.id.delete_account);
        accountDetail.setOnClickListener(this);
        hangDownStation.setOnClickListener(this);
        editPassword.setOnClickListener(this);
        deleteAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_detail:
                // Details are the only action that forwards the name as well as the id.
                Intent intent = new Intent(AccountOptionsActivity.this, MasterSlaveModifyActivity.class);
                intent.putExtra("userName", userName);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;
            case R.id.hang_down_station:
                Intent stationsIntent = new Intent(AccountOptionsActivity.this, HangDownStationListActivity.class);
                stationsIntent.putExtra("userid", userid);
                startActivity(stationsIntent);
                break;
            case R.id.edit_password:
                Intent passwordIntent = new Intent(AccountOptionsActivity.this, ChangePswMasterActivity.class);
                passwordIntent.putExtra("userid", userid);
                startActivity(passwordIntent);
                break;
            case R.id.delete_account:

                // Only the positive button triggers deletion; the negative listener is empty, so
                // that button just closes the dialog.
                new AlertDialog.Builder(this).setMessage(getString(R.string.sure_delete_))
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
        // "delteUserId" carries the signed-in user's id from LocalData, made a string by
        // concatenation, and "userid" carries the account from the extras.
        HashMap map = new HashMap();

        map.put("delteUserId", LocalData.getInstance().getUserId() + "");

        map.put("userid", userid);

        // The presenter answers through getData, which dismisses the loading dialog shown above.
        myInfoPresenter.toDeleteSubuserData(map);
    }

    @Override
    public void getData(BaseEntity data) {
        dismissLoading();
        // Results of any other type are ignored after the dialog is dismissed, so nothing is
        // reported to the user.
        if (data != null && data instanceof DeleteMaserUser) {
            DeleteMaserUser deleteMaserUser = (DeleteMaserUser) data;
            if (deleteMaserUser != null) {
                boolean success = deleteMaserUser.isSuccess();

                if (success) {
                    ToastUtil.showMessage(getString(R.string.deletion_succeeded));
                    // On success the activity closes and returns to the previous screen.
                    finish();
                } else {
                    // A data value of "401" gets the no-master message and any other failure gets
                    // the generic deletion-failed message. Comparing from the literal side avoids
                    // an exception when data is null.
                    if ("401".equals(deleteMaserUser.getData())) {
                        ToastUtil.showMessage(getString(R.string.not_have_master));

                    } else {
                        ToastUtil.showMessage(getString(R.string.deletion_failed));
                    }

                }

            }
        }
    }

    /**
     * The dialog is created on first use and reused for later requests.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }


    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void uploadResult(boolean success) {

    }
}
