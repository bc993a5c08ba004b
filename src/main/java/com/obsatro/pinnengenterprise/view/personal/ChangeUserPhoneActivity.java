/*
 * Lets the signed-in user replace their phone number. The get-code button validates the entered
 * number, asks the presenter for a verification code, and starts a once-per-second countdown on
 * that button. The confirm button in the title bar sends the number, the code and the stored user
 * id to the presenter. The presenter is created and attached in onCreate before initView wires the
 * views. The Timer task, the click handler and the failure callback all share recLen, and
 * onDestroy cancels the timer.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.presenter.login.InstallerRegisterPredenterIm;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.login.InstallerRegistratView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChangeUserPhoneActivity extends BaseActivity implements View.OnClickListener, InstallerRegistratView {

    private EditText userPhone;
    private EditText code;
    private TextView getCode;
    private InstallerRegisterPredenterIm installerPredenter;
    private String phoneNumberStr;
    private String codeStr;
    private int recLen = 120; //倒计时120
    private Timer timer;
    private ImageView ivClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installerPredenter = new InstallerRegisterPredenterIm();
        // Attaching the activity as the view sends presenter results back through getData,
        // getBeanData and getDataFiled.
        installerPredenter.onViewAttached(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_phone;
    }

    @Override
    protected void initView() {

        tv_title.setText("更换手机号");
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);
        // The title bar's right-hand text acts as the confirm button and is handled by the
        // tv_right case in onClick.
        tv_right.setOnClickListener(this);
        userPhone = findViewById(R.id.user_phone);
        code = findViewById(R.id.code);
        getCode = findViewById(R.id.get_code);
        getCode.setOnClickListener(this);

        ivClear = findViewById(R.id.iv_change_user_name_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPhone.setText("");
            }
        });
        // One Timer per activity; the single task scheduled on it ticks until the activity is destroyed.
        timer = new Timer();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                phoneNumberStr = userPhone.getText().toString().trim();
                /**
                 * 手机号码判断
                 */
                if (TextUtils.isEmpty(phoneNumberStr)) {
                    userPhone.setError(getResources().getString(R.string.input_phone_number_houser));
                    userPhone.setFocusable(true);
                    userPhone.setFocusableInTouchMode(true);
                    userPhone.requestFocus();
                    userPhone.findFocus();
                    return;
                }
                boolean phoneCorrect = Utils.isMobileNO(phoneNumberStr);
                if (!phoneCorrect) {
                    userPhone.setError(getResources().getString(R.string.phone_num_not_correct));
                    userPhone.setFocusable(true);
                    userPhone.setFocusableInTouchMode(true);
                    userPhone.requestFocus();
                    userPhone.findFocus();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("phone", phoneNumberStr);
                installerPredenter.requestErificationCodePer(map);
                // The task keeps running once scheduled; a later request only resets the counter
                if (recLen < 0) {
                    recLen = 120;
                } else {
                    timer.schedule(task, 1000, 1000);
                }
                // The button stays disabled until the tick that takes recLen below zero enables it
                // again.
                getCode.setEnabled(false);
                break;
            case R.id.tv_right:
                phoneNumberStr = userPhone.getText().toString().trim();
                codeStr = code.getText().toString().trim();
                /**
                 * 手机号码判断
                 */
                if (TextUtils.isEmpty(phoneNumberStr)) {
                    userPhone.setError(getResources().getString(R.string.input_phone_number_houser));
                    userPhone.setFocusable(true);
                    userPhone.setFocusableInTouchMode(true);
                    userPhone.requestFocus();
                    userPhone.findFocus();
                    return;
                }
                boolean phoneValid = Utils.isMobileNO(phoneNumberStr);
                if (!phoneValid) {
                    userPhone.setError(getResources().getString(R.string.phone_num_not_correct));
                    userPhone.setFocusable(true);
                    userPhone.setFocusableInTouchMode(true);
                    userPhone.requestFocus();
                    userPhone.findFocus();
                    return;
                }
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtil.showMessage("请填写验证码");
                    return;
                }
                // The userId value comes from LocalData and is turned into a string by
                // concatenating it with an empty string.
                Map<String, String> changeParams = new HashMap<>();
                changeParams.put("phoneNum", phoneNumberStr);
                changeParams.put("checkCode", codeStr);
                changeParams.put("userId", LocalData.getInstance().getUserId() + "");
                installerPredenter.requestChangePhone(changeParams);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks, so no more Runnables are posted to an activity that is being
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void getData(String str) {

    }

    @Override
    public void getBeanData(BaseEntity baseEntity) {

    }

    @Override
    public void getDataFiled(String str) {
        // A "changeError" tag from the phone change shows a toast. An "errorCode" tag ends the
        // countdown early, because setting recLen to 0 makes the next tick take it to -1, which
        // restores the label and enables the button within about a second.
        if (str.equals("changeError")) {
            ToastUtil.showMessage("修改失败");

        } else if ("errorCode".equals(str)) {
            recLen = 0;
        }

    }

    /**
     * TimerTask.run executes on the Timer's background thread, so each tick moves its view updates
     * onto the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {    // UI thread
                @Override
                public void run() {
                    recLen--;
                    // The label shows the remaining seconds. Starting from 120, the first tick
                    // shows 119 after one second, and on the 121st tick recLen reaches -1 and the
                    // label text is replaced.
                    getCode.setText(recLen + "");
                    if (recLen < 0) {
                        getCode.setText(getResources().getString(R.string.tv_get_erification_code));
                        getCode.setEnabled(true);
                    }
                }
            });
        }
    };
}
