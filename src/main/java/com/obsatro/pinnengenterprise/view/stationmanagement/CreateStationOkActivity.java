/*
 * Displays the code of a newly created station, taken from the "stationCode" extra, and offers a
 * send button that passes that same code on to InputPhoneNumberActivity.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

public class CreateStationOkActivity extends BaseActivity {

    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.create_succeed_no_ex_marker);
        btnSend = findViewById(R.id.btn_send);
        TextView tvCode = findViewById(R.id.tv_station_code);
        tvCode.setText(getIntent().getStringExtra("stationCode"));
        // The code is read back from the text view once, so the click listener sends exactly what
        // is shown; a missing extra leaves the view empty, giving an empty string here rather than
        // null.
        final String stationCode = tvCode.getText().toString();
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateStationOkActivity.this, InputPhoneNumberActivity.class);
                intent.putExtra("stationCode", stationCode);
                startActivity(intent);
                // Finishing here means that backing out of the phone screen skips this page.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_station_ok;
    }
}
