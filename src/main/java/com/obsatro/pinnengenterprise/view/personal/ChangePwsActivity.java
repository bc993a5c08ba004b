/*
 * Changes the signed-in user's own password from old, new and confirmation fields. Save checks all
 * three for emptiness, compares the MD5 of the typed old password with the value held in
 * LocalData, and checks that the two new entries match before anything is sent. The presenter call
 * carries the MD5 old password and the new password after three rounds of Base64. getData closes
 * the loading dialog and, on success, opens LoginActivity and finishes this screen. requestData is
 * empty here because the request is built in onClick.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.MD5Util;
import com.obsatro.pinnengenterprise.utils.SysUtils;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import java.util.HashMap;

public class ChangePwsActivity extends BaseActivity<MyInfoPresenter> implements View.OnClickListener, IMyInfoView {

    Button reset, save;
    EditText oldPwd, newPwd, newPwdAgain;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MyInfoPresenter();
        presenter.onViewAttached(this);
    }

    @Override
    protected void initView() {
        tv_left.setOnClickListener(this);
        tv_title.setText(R.string.password_modification);
        reset = findViewById(R.id.reset);
        save = findViewById(R.id.save);
        oldPwd = findViewById(R.id.et_old_pws);
        newPwd = findViewById(R.id.et_new_pwd);
        newPwdAgain = findViewById(R.id.et_new_pwd_again);
        reset.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.reset:
                oldPwd.setText("");
                newPwd.setText("");
                newPwdAgain.setText("");
                break;
            case R.id.save:
                String oldPwdStr = oldPwd.getText().toString().trim();
                String newPwdStr = newPwd.getText().toString().trim();
                String newPwdAgainStr = newPwdAgain.getText().toString().trim();
                if ("".equals(oldPwdStr)) {
                    ToastUtil.showMessage(getString(R.string.please_input_old_pwd));
                    return;
                }
                if ("".equals(newPwdStr)) {
                    ToastUtil.showMessage(getString(R.string.please_input_new_pwd));
                    return;
                }
                if ("".equals(newPwdAgainStr)) {
                    ToastUtil.showMessage(getString(R.string.please_input_confirm_pwd));
                    return;
                }
                // The old password is checked on the device before any request; a mismatch clears
                // only the old field and leaves the new entries for the retry.
                if (!MD5Util.encrypt(oldPwdStr).equals(LocalData.getInstance().getPsw())) {
                    ToastUtil.showMessage(getString(R.string.old_pwd_error));
                    oldPwd.setText("");
                    return;
                }
                if (newPwdStr.equals(newPwdAgainStr)) {
                    // Created on the first valid save and reused afterwards; getData dismisses it.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(ChangePwsActivity.this);
                    }
                    loadingDialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userid", LocalData.getInstance().getUserId() + "");
                    // The same MD5 value that passed the local check goes to the server as oldPwd.
                    params.put("oldPwd", MD5Util.encrypt(oldPwdStr));
                    //新密码做三次Base64编码
                    String accountPasswordTemp = newPwdStr;
                    for (int i = 0; i < 3; i++) {
                        // Base64.DEFAULT appends a line break, which is encoded along with the
                        // text in the next round: "abc" becomes "YWJj\n", then "WVdKago=\n", then
                        // a longer third string.
                        accountPasswordTemp = Base64.encodeToString(accountPasswordTemp.getBytes(), Base64.DEFAULT);
                    }
                    params.put("newPwd", accountPasswordTemp);
                    presenter.doRequestChangeUserPassword(params);
                } else {
                    // On a mismatch both new fields are cleared, but the old password stays
                    // because it already passed.
                    ToastUtil.showMessage(getString(R.string.two_diff_psw));
                    newPwd.setText("");
                    newPwdAgain.setText("");
                }
                break;
        }
    }

    @Override
    public void requestData() {
    }

    @Override
    public void getData(BaseEntity data) {
       // Dismissing first closes the dialog even when data is null.
       if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
       }
        if (data == null){
            return;
        }
        if (data instanceof ResultInfo){
            if (loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            ResultInfo modifyPwsResultInfo = (ResultInfo) data;
            if (modifyPwsResultInfo.isSuccess()){
                ToastUtil.showMessage(getString(R.string.pwd_modify_success));
                // After a successful change the user is sent to LoginActivity to sign in with the
                // new password.
                SysUtils.startActivity(ChangePwsActivity.this, LoginActivity.class);
                finish();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                ToastUtil.showMessage(getString(R.string.pwd_modify_fail) +modifyPwsResultInfo.getRetMsg());
                // A rejected change clears all three fields, including the old password that
                // matched locally.
                oldPwd.setText("");
                newPwd.setText("");
                newPwdAgain.setText("");
            }
        }
    }

    @Override
    public void uploadResult(boolean success) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pws;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
