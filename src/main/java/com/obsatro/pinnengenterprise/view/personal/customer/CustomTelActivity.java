/*
 * Customer service screen whose single tap handler opens the dialer with the number from
 * R.string.custom_service_tel filled in; ACTION_DIAL only prefills the number, and the user still
 * places the call.
 */
package com.obsatro.pinnengenterprise.view.personal.customer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 客服电话：显示号码，点击拨号
 */
public class CustomTelActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_tel;
    }

    @Override
    protected void initView() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("客服电话");
        findViewById(R.id.tv_custom_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.custom_service_tel))));
            }
        });
    }
}
