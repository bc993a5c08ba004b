/*
 * Collects a phone number and texts it the station code received in the "stationCode" extra. The
 * send button checks that the trimmed input is not empty and that Utils.isMobileNO accepts it. It
 * then sends the SMS through the default SmsManager and closes the screen; the title bar's left
 * view also closes it.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;

public class InputPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSend;
    private EditText phone;
    private String stationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // stationCode stays null when there is no intent or no such extra, and string
        // concatenation in sendSMS would then insert "null".
        if (intent != null) {
            stationCode = intent.getStringExtra("stationCode");
        }
    }

    @Override
    protected void initView() {
        tv_title.setText(getString(R.string.inpuit_phone_num));
        tv_left.setOnClickListener(this);
        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        phone = findViewById(R.id.phone_keys);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_phone_number;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_send:
                if ("".equals(phone.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.phone_num_disallow_empty));
                    return;
                } else if (!Utils.isMobileNO(phone.getText().toString())) {
                    ToastUtil.showMessage(getString(R.string.phone_num_not_correct));
                    return;
                } else {
                    sendSMS(phone.getText().toString());
                    finish();
                }
                break;
        }
    }


    public void sendSMS(String phone) {
        SmsManager smsManager = SmsManager.getDefault();
        // The sent-status PendingIntent wraps an empty broadcast intent and no delivery intent is
        // given, so nothing in this class learns the outcome of the send.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
        // Message body: the registration-code label, the station code, a full-width comma, then
        // the disallow_used_in_elsewhere string.
        smsManager.sendTextMessage(phone, null, getString(R.string.staion_registration_code) + stationCode + "，" + getString(R.string.disallow_used_in_elsewhere), pi, null);
        // The toast appears as soon as sendTextMessage returns.
        ToastUtil.showMessage(getString(R.string.message_send_succeed));
    }
}
