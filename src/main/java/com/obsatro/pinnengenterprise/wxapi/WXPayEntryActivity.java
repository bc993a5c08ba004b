/*
 * Receives the WeChat SDK's callback intent and closes itself in each callback. For a payment
 * response it first sends CreateGroupActivity.PAYRESULT as a broadcast restricted to this app's
 * package.
 */
package com.obsatro.pinnengenterprise.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obsatro.pinnengenterprise.view.groupmanagement.CreateGroupActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信付款后启动本界面，收到支付结果后发送 CREATEGROUP_PAYRESULT 广播，
 * 由扩容界面向服务器查询订单状态（是否已付款以服务器为准）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // When the SDK does not handle the intent, the activity closes at once instead of waiting
        // for a callback.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // setPackage limits delivery to receivers in this app. The broadcast carries no
            // payment data, so whoever receives it has to look up the order status itself.
            sendBroadcast(new Intent(CreateGroupActivity.PAYRESULT).setPackage(getPackageName()));
        }
        finish();
    }
}
