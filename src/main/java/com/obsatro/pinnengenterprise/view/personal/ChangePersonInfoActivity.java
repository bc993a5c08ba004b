/*
 * Shows the signed-in user's name, phone and email in editable fields and sends edited values back
 * through MyInfoPresenter. Each onResume asks the presenter for the current user info. getData
 * receives both that fetch and the save reply, and tells them apart by entity type. A UserInfo
 * reply fills the fields, while a ResultInfo reply either closes the screen on success or blanks
 * the fields on failure. Save runs its checks on the device first and calls the presenter only
 * when all of them pass.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.bean.user.info.UserInfo;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.util.HashMap;

public class ChangePersonInfoActivity extends BaseActivity<MyInfoPresenter> implements View.OnClickListener, IMyInfoView {

    Button reset, save;
    EditText userName, phoneNum, email;
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to be attached here, before onResume runs, because requestData calls
        // it on every resume.
        presenter = new MyInfoPresenter();
        presenter.onViewAttached(this);
    }

    @Override
    protected void initView() {
        tv_left.setOnClickListener(this);
        tv_title.setText(R.string.change_person_info);
        reset = findViewById(R.id.reset);
        save = findViewById(R.id.save);
        userName = findViewById(R.id.et_name);
        phoneNum = findViewById(R.id.et_phone);
        email = findViewById(R.id.et_email);
        reset.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // Appending "" turns the stored user id into the string form the params map needs.
        params.put("userid", LocalData.getInstance().getUserId() + "");
        presenter.doRequestUserInfo(params);
    }

    @Override
    public void getData(BaseEntity data) {
        if (data == null) {
            return;
        }
        if (data instanceof UserInfo) {
            userInfo = (UserInfo) data;
            // The received entity wraps the actual record; getUserInfo() unwraps it, and initData
            // reads only the inner object.
            userInfo = userInfo.getUserInfo();
            initData();
        } else if (data instanceof ResultInfo) {
            ResultInfo modifyUserInfo = (ResultInfo) data;
            if (modifyUserInfo.isSuccess()) {
                ToastUtil.showMessage(getString(R.string.email_change_succeed));
                finish();
            } else {
                ToastUtil.showMessage(getString(R.string.email_change_fail) +modifyUserInfo.getRetMsg());
                // On failure the fields are cleared and given hints rather than restored, so the
                // user has to retype all three values.
                reset();
            }
        }
    }

    @Override
    public void uploadResult(boolean success) {

    }

    private void initData() {
        userName.setText(userInfo.getUserName());
        phoneNum.setText(userInfo.getTel());
        email.setText(userInfo.getMail());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_person_info;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.reset:
                reset();
                break;
            case R.id.save:
                // Checks run in a fixed order: empty name, empty phone, empty email, then phone
                // format, then email format. The first failure shows its toast and stops the save,
                // so a name of "  " trims to "" and stops at the first check.
                if ("".equals(userName.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.modified_name_is_empty));
                    return;
                }
                if ("".equals(phoneNum.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.modified_phone_is_empty));
                    return;
                }
                if ("".equals(email.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.modified_email_is_empty));
                    return;
                }
                if (!Utils.isMobileNO(phoneNum.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.please_input_corret_phone));
                    return;
                }
                if (!Utils.emailValidation(email.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.please_input_corret_email));
                    return;
                }
                // All values are sent trimmed, matching exactly what was validated above.
                HashMap<String, String> params = new HashMap<>();
                params.put("userid", LocalData.getInstance().getUserId() + "");
                params.put("userName", userName.getText().toString().trim());
                params.put("tel", phoneNum.getText().toString().trim());
                params.put("mail", email.getText().toString().trim());
                presenter.doRequestChangeUserInfo(params);
                break;
        }
    }

    /**
     * Clears the three fields and puts prompt hints in their place; used by the reset button and
     * after a failed save.
     */
    private void reset(){
        userName.setText("");
        userName.setHint(R.string.please_input_modified_name);
        phoneNum.setText("");
        phoneNum.setHint(R.string.please_input_modified_phone);
        email.setText("");
        email.setHint(R.string.please_input_modified_email);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refills the fields from the server, so unsaved edits are
        // overwritten when the screen returns to the foreground.
        requestData();
    }

}
