/*
 * Prices a group order at 80 per station, creates the order through CreateGroupPresenter and hands
 * the returned PayReq to the WeChat SDK. Creation reads the station count and group number from
 * the intent, registers a receiver for "CREATEGROUP_PAYRESULT" and loads the user's name and phone
 * through MyInfoPresenter. A pay click calls createOrder. createOrderSuccess keeps the order
 * number and offers a confirm dialog that sends the payment request. A later pay-result broadcast
 * offers an order query. Its answer sets the flag that finish returns.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.user.info.UserInfo;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.CreateGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ICreateGroupView;
import com.obsatro.pinnengenterprise.presenter.personal.MyInfoPresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.DialogUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.personal.IMyInfoView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建分组订单页面
 * <p>
 * Shows the caller's name and phone and the price for the requested station count, then
 * creates a WeChat Pay order. The outcome is reported to the caller through result code 201.
 */

public class ShowOrderActivity extends BaseActivity implements View.OnClickListener, IMyInfoView, ICreateGroupView {

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvMoney;
    private TextView tvTotalMoney;
    private TextView tvPay;
    private String stationNum;  //此用户希望创建分组的电站数量 ,从上一界面传过来
    private MyInfoPresenter myInfoPresenter;
    private LoadingDialog loadingDialog;
    private CreateGroupPresenter createGroupPresenter;
    private IWXAPI api;
    /**
     * Becomes true only after an order query returns trade_state "SUCCESS". It is sent back when
     * the screen finishes.
     */
    private boolean tradeState = false;
    /**
     * Set by createOrderSuccess and read by the pay-result receiver's query; null until an order
     * has been created.
     */
    private String orderNo;
    private PayResultReciver payResultReciver;
    private String groupNo;     //当前群的群号

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters are attached before any request: user info arrives in getData, order
        // results in the ICreateGroupView callbacks.
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.onViewAttached(this);
        createGroupPresenter = new CreateGroupPresenter();
        createGroupPresenter.onViewAttached(this);
        if (getIntent() != null) {
            stationNum = getIntent().getStringExtra("stationNum");
            groupNo = getIntent().getStringExtra("groupNo");
        }
        // Integer.valueOf throws if stationNum is null or not a whole number; for "3" both fields
        // show 240. tvMoney must already be bound by initView at this point.
        tvMoney.setText("¥  " + (Integer.valueOf(stationNum) * 80));
        tvTotalMoney.setText("¥  " + (Integer.valueOf(stationNum) * 80));

        payResultReciver = new PayResultReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CREATEGROUP_PAYRESULT");
        // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReciver, intentFilter);
        }

        // Shows the loading dialog, which getData closes when the user info arrives.
        requestData();
    }

    @Override
    protected void initView() {
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvMoney = findViewById(R.id.tv_money);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvPay = findViewById(R.id.text_pay);
        tvPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_pay:
                //创建订单
                createOrder();
                break;
        }
    }

    /**
     * Every finish, including the default back press, returns result code 201 with the current
     * tradeState, so the caller sees false unless a query confirmed payment.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("tradeState",tradeState);
        setResult(201,intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onCreate, so it must be unregistered here exactly once.
        unregisterReceiver(payResultReciver);
    }

    private void createOrder() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("payType", "1");    //缴费方式（1、微信）
        map.put("stationNum", stationNum);
        // The server's "groupId" key is filled with the group number taken from the intent.
        map.put("groupId", groupNo);
        createGroupPresenter.createOrder(map);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Only dismisses a dialog that exists and is showing, so extra calls are harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void requestData() {
        showLoading();
        myInfoPresenter.doRequestUserInfo(new HashMap<String, String>());
    }

    @Override
    public void getData(BaseEntity data) {
        dismissLoading();
        if (data == null) {
            return;
        }
        if (data instanceof UserInfo) {
            UserInfo info = (UserInfo) data;
            if (info.getUserInfo() == null) {
                return;
            }
            // An empty phone number leaves the phone field unchanged; the name is set even when
            // empty.
            if (!TextUtils.isEmpty(info.getUserInfo().getTel())) {
                tvPhone.setText(info.getUserInfo().getTel());
            }
            tvName.setText(info.getUserInfo().getUserName());
        }
    }

    @Override
    public void createOrderSuccess(final PayReq payReq, String orderNo) {
        dismissLoading();
        this.orderNo = orderNo;
        api = WXAPIFactory.createWXAPI(this, payReq.appId, false);
        api.registerApp(payReq.appId);
        // Without the WeChat app only a toast is shown, and no payment request is sent.
        if (api.isWXAppInstalled()) {
            DialogUtil.showChooseDialog(this, "付款", "是否付款？", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment outcome is not handled here; it is expected later as a
                    // "CREATEGROUP_PAYRESULT" broadcast.
                    api.sendReq(payReq);
                }
            });
        } else {
            ToastUtil.showMessage("请先安装微信客户端");
        }
    }

    @Override
    public void createOrderFail(String msg) {
        dismissLoading();
        ToastUtil.showMessage(msg);
    }

    @Override
    public void queryOrderFail(String msg) {
        DialogUtil.showErrorMsg(this, msg);
    }

    /**
     * Each query overwrites tradeState, so a later non-"SUCCESS" answer turns an earlier true back
     * to false; the server message is shown either way.
     */
    @Override
    public void queryOrderSuccess(String msg, String trade_state) {
        tradeState = trade_state.equals("SUCCESS");
        DialogUtil.showErrorMsg(this, msg);
    }

    /**
     * The group-creation and upload callbacks of ICreateGroupView do nothing on this screen.
     */
    @Override
    public void createGroupFail(String msg) {

    }

    @Override
    public void createGroupSuccess(String msg) {

    }

    @Override
    public void uploadResult(String msg) {

    }

    @Override
    public void uploadResult(boolean flag) {

    }

    private class PayResultReciver extends BroadcastReceiver {

        /**
         * Any broadcast with the registered action prompts the user before querying; the query
         * runs only when "确定" is pressed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            DialogUtil.showChooseDialog(ShowOrderActivity.this, "查询", "是否查询？", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    // Queries with the last saved order number, or null if no order was created.
                    map.put("orderNo", orderNo);
                    createGroupPresenter.queryOrder(map);
                }
            });
        }
    }
}
