/*
 * Runs a password reset in two server round trips: first it checks that the account exists and has
 * a code sent to its phone, then it checks the code and submits the new password. Two presenters
 * share the work. The base presenter checks the account and the code, and its results come back to
 * getData(BaseEntity), told apart by the result tag. The installer presenter sends the code and
 * saves the password, and its replies come back to getData(String) and getDataFiled. The countdown
 * timer keeps the get-code button disabled for a minute after each send.
 */
package com.obsatro.pinnengenterprise.view.login;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.presenter.login.InstallerRegisterPredenterIm;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.Base64Util;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.personal.IMyInfoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：1. 校验账号 2. 验证码发到账号的手机 3. 校验验证码 4. 设置新密码
 */
public class FindPwdActivity1 extends BaseActivity<MyInfoPresenter> implements IMyInfoView, InstallerRegistratView, View.OnClickListener {
    /**
     * Tag sent with the code check so getData(BaseEntity) can tell that result apart from the
     * account check, which carries a different tag.
     */
    private static final String TAG_VALID_CODE = "validCode";
    private EditText etAccount, etCode, etNewPwd, etPwdAgain;
    private TextView tvPhone, tvGetCode;
    /**
     * Second presenter, attached in initView and detached in onDestroy; its callbacks use the
     * InstallerRegistratView methods.
     */
    private InstallerRegisterPredenterIm installerPredenter;
    private CountDownTimer countDownTimer;
    /**
     * Account captured when the code check is sent, so the password change and the saved login
     * name use the name that was checked, even if the field is edited later.
     */
    private String account;

    @Override
    protected MyInfoPresenter setPresenter() {
        return new MyInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.find_pwd_title);
        etAccount = findViewById(R.id.et_find_account);
        // Both filters limit what can be typed into the account field before it is sent as
        // loginName.
        etAccount.setFilters(new InputFilter[]{Utils.getEmojiFilter(), Utils.getInputFilter()});
        tvPhone = findViewById(R.id.tv_find_phone);
        etCode = findViewById(R.id.et_find_code);
        tvGetCode = findViewById(R.id.tv_find_get_code);
        etNewPwd = findViewById(R.id.et_find_new_pwd);
        etPwdAgain = findViewById(R.id.et_find_pwd_again);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.btn_find_sure).setOnClickListener(this);
        installerPredenter = new InstallerRegisterPredenterIm();
        installerPredenter.onViewAttached(this);
        // Sixty seconds with a one-second tick; onTick shows whole seconds left, so 59000 ms
        // remaining shows "59".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // On finish the label is restored and the button enabled again; getDataFiled also
                // calls this to reset early.
                tvGetCode.setText(R.string.tv_get_erification_code);
                tvGetCode.setEnabled(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the account, so it is checked once before the click is dispatched.
        Map<String, String> map = new HashMap<>();
        map.put("loginName", etAccount.getText().toString().trim());
        if (TextUtils.isEmpty(map.get("loginName"))) {
            etAccount.setError(getString(R.string.input_account_houser));
            return;
        }
        if (v.getId() == R.id.tv_find_get_code) {
            // Disabled before the request so repeated taps cannot send a second check; getData
            // re-enables it on failure.
            tvGetCode.setEnabled(false);
            presenter.doRequestValidAccount(map);
            return;
        }
        String code = etCode.getText().toString().trim();
        String pwd = etNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            etCode.setError(getString(R.string.input_erification_code));
        } else if (!Utils.isPswValidation(pwd) || !Utils.isPswRight(pwd)) {
            etNewPwd.setError(getString(R.string.pwd_len_8_16));
        } else if (!pwd.equals(etPwdAgain.getText().toString().trim())) {
            etPwdAgain.setError(getString(R.string.password_twice_not_equ));
        } else {
            account = map.get("loginName");
            map.put("msgCode", code);
            // Only the code is checked here; the new password is sent from getData once this check
            // succeeds.
            presenter.doRequestValidVerCode(map, TAG_VALID_CODE);
        }
    }

    /**
     * 账号校验（data 为账号的手机号）与验证码校验的结果；null 为网络失败
     */
    @Override
    public void getData(BaseEntity data) {
        // Anything that is not a ResultInfo, including null, re-enables the get-code button so the
        // user can retry.
        if (!(data instanceof ResultInfo)) {
            tvGetCode.setEnabled(true);
            return;
        }
        ResultInfo result = (ResultInfo) data;
        Map<String, String> map = new HashMap<>();
        if (TAG_VALID_CODE.equals(result.getTag())) {
            if (result.isSuccess()) {
                map.put("loginName", account);
                // Code and password are read from the fields again here, so whatever they hold
                // when the check returns is what gets submitted.
                map.put("msgCode", etCode.getText().toString().trim());
                // The password is sent Base64-encoded under the key passwd.
                map.put("passwd", Base64Util.getBase64(etNewPwd.getText().toString().trim()));
                installerPredenter.forgetPwdAndModifyPwd(map);
            } else {
                ToastUtil.showMessage(R.string.yz_code_error);
            }
        } else if (result.isSuccess()) {
            tvPhone.setText(getString(R.string.find_pwd_code_to, result.getData()));
            map.put("loginName", etAccount.getText().toString().trim());
            installerPredenter.requestErificationCodePer(map);
            // The countdown starts at the same time as the send request; getDataFiled stops it if
            // the send fails.
            countDownTimer.start();
        } else {
            tvGetCode.setEnabled(true);
            ToastUtil.showMessage(R.string.account_not_exist);
        }
    }

    /**
     * 设置新密码的结果
     */
    @Override
    public void getData(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // A reply with no success key, or invalid JSON, throws JSONException and ends in the
            // failure message.
            if (json.getBoolean("success")) {
                ToastUtil.showMessage(R.string.find_pwd_success);
                LocalData.getInstance().setLoginName(account);
                // The stored password is cleared so the old one is not reused at the next login,
                // while the login name is set to the reset account.
                LocalData.getInstance().setLoginPsw("");
                finish();
            } else if ("2".equals(json.optString("data"))) {
                ToastUtil.showMessage(R.string.yz_code_out_time);
            } else {
                ToastUtil.showMessage(R.string.find_pwd_failed);
            }
        } catch (JSONException e) {
            ToastUtil.showMessage(R.string.find_pwd_failed);
        }
    }

    /**
     * 验证码没有发出：倒计时停止，可再次获取
     */
    @Override
    public void getDataFiled(String str) {
        countDownTimer.cancel();
        // Calling onFinish directly restores the label and enables the button at once, because
        // cancel alone leaves the last countdown number showing.
        countDownTimer.onFinish();
    }

    @Override
    public void getBeanData(BaseEntity baseEntity) {
    }

    @Override
    public void requestData() {
    }

    @Override
    public void uploadResult(boolean success) {
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so no pending tick writes to the views of a destroyed screen.
        countDownTimer.cancel();
        installerPredenter.onViewDetached();
        super.onDestroy();
    }
}
