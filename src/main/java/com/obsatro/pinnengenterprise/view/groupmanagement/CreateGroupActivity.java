/*
 * Lets the user pick how many stations to buy, prices the choice at 80 yuan per station and pays
 * through the WeChat SDK. Five preset tiles and a free-entry field both write the shared
 * stationNum and the total label, and setChooseIndex keeps the tile highlights in step. Paying
 * sends stationNum to CreateGroupPresenter, and its createOrderSuccess callback keeps the order
 * number and passes the PayReq to WeChat. A PAYRESULT broadcast then makes the receiver ask the
 * presenter to query that order, and the outcome is shown in a dialog.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.StationNum;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.CreateGroupPresenter;
import com.obsatro.pinnengenterprise.presenter.groupmanagment.ICreateGroupView;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.customview.DialogUtil;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener, ICreateGroupView {

    private TextView payText;
    private LinearLayout createGroup;
    private EditText inputNum;
    private InputMethodManager mInputMethodManager;
    private TextView totalMoney;
    private FrameLayout frameLayout1, frameLayout2, frameLayout3, frameLayout4, frameLayout5;
    private ImageView rightImg1, rightImg2, rightImg3, rightImg4, rightImg5;
    private TextView textNum1, textNum2, textNum3, textNum4, textNum5;

    /**
     * Parallel lists in tile order 0–4. The frame, indicator image and label at one index belong
     * to the same preset, which setChooseIndex relies on.
     */
    private List<FrameLayout> frameLayoutList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private CreateGroupPresenter createGroupPresenter;
    private List<StationNum> numList;
    /**
     * Station count to order, as digits. It is empty until a tile is tapped or digits are typed,
     * and while empty it blocks payment.
     */
    private String stationNum = "";
    private LoadingDialog loadingDialog;
    private PayResultReciver payResultReciver;
    /**
     * Broadcast action the receiver listens for; any broadcast with this action starts an order
     * query for orderNo.
     */
    public static final String PAYRESULT = "CREATEGROUP_PAYRESULT";
    private IWXAPI api;
    /**
     * Order number from the last successful order creation, read by the receiver; null until
     * createOrderSuccess runs.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        createGroupPresenter = new CreateGroupPresenter();
        // Attaching the view lets the presenter deliver its callbacks to this activity.
        createGroupPresenter.onViewAttached(this);

        // Registered here and unregistered in onDestroy, so payment broadcasts are handled for as
        // long as the activity exists.
        payResultReciver = new PayResultReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAYRESULT);
        // From API 33 a runtime receiver must declare whether it is exported; not exported keeps
        // other apps' broadcasts from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReciver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReciver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReciver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initView() {
        payText = findViewById(R.id.text_pay);
        payText.setOnClickListener(this);
        createGroup = findViewById(R.id.activity_create_group);
        createGroup.setOnClickListener(this);
        inputNum = findViewById(R.id.input_num);
        inputNum.setOnClickListener(this);
        // Starts unfocusable so the first tap fires onClick instead of focusing the field; onClick
        // then makes it focusable and opens the keyboard.
        inputNum.setFocusable(false);
        inputNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While idle the field shows a number with the 电站 suffix, and while editing it
                // shows bare digits. On gaining focus the last two characters are dropped, so
                // '12电站' becomes '12' with the cursor at 2. On losing focus a positive number gets
                // the suffix back; otherwise the field is cleared and shows the hint.
                String currentNum = inputNum.getText().toString();
                if (hasFocus) {
                    //去掉后两位数
                    if (currentNum.length() > 2) {
                        inputNum.setText(currentNum.substring(0, currentNum.length() - 2));
                        inputNum.setSelection(currentNum.length() - 2);

                    } else {
                        inputNum.setHint("");
                    }
                } else {
                    if (!TextUtils.isEmpty(currentNum) && Integer.valueOf(currentNum) > 0) {
                        inputNum.setText(Integer.valueOf(currentNum) + "电站");
                    } else {
                        inputNum.setText("");
                        inputNum.setHint("其他数额");
                    }
                }
            }
        });
        //过滤输入框非法的输入值
        inputNum.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" discards the input and null accepts it. Input is refused when the
                // field holds only '.', when a '0' would start an empty field, or when the field
                // already has more than three characters, so typed counts reach at most four
                // digits with no leading zero.
                if (dest.toString().equals(".")) {
                    return "";
                }
                if (source.equals("0") && TextUtils.isEmpty(dest)) {
                    return "";
                }
                if (dest.length() > 3) {
                    return "";
                }
                return null;
            }
        }});
        inputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only bare digits update the price and stationNum. Suffixed text set by the focus
                // listener, and empty text, are skipped, so deleting digits leaves the last total
                // in place. Example: typing 25 gives 25 × 80 = 2000元 and stationNum '25'.
                if (!TextUtils.isEmpty(s) && !s.toString().contains("电站")) {
                    totalMoney.setText((Integer.valueOf(s.toString()) * 80) + "元");
                    stationNum = s.toString();
                }
            }
        });

        totalMoney = findViewById(R.id.total_money);

        frameLayout1 = findViewById(R.id.frame_num1);
        frameLayout2 = findViewById(R.id.frame_num2);
        frameLayout3 = findViewById(R.id.frame_num3);
        frameLayout4 = findViewById(R.id.frame_num4);
        frameLayout5 = findViewById(R.id.frame_num5);
        frameLayoutList.add(frameLayout1);
        frameLayoutList.add(frameLayout2);
        frameLayoutList.add(frameLayout3);
        frameLayoutList.add(frameLayout4);
        frameLayoutList.add(frameLayout5);
        frameLayout1.setOnClickListener(this);
        frameLayout2.setOnClickListener(this);
        frameLayout3.setOnClickListener(this);
        frameLayout4.setOnClickListener(this);
        frameLayout5.setOnClickListener(this);

        rightImg1 = findViewById(R.id.right_img1);
        rightImg2 = findViewById(R.id.right_img2);
        rightImg3 = findViewById(R.id.right_img3);
        rightImg4 = findViewById(R.id.right_img4);
        rightImg5 = findViewById(R.id.right_img5);
        imageViewList.add(rightImg1);
        imageViewList.add(rightImg2);
        imageViewList.add(rightImg3);
        imageViewList.add(rightImg4);
        imageViewList.add(rightImg5);

        textNum1 = findViewById(R.id.text_num1);
        textNum2 = findViewById(R.id.text_num2);
        textNum3 = findViewById(R.id.text_num3);
        textNum4 = findViewById(R.id.text_num4);
        textNum5 = findViewById(R.id.text_num5);
        textViewList.add(textNum1);
        textViewList.add(textNum2);
        textViewList.add(textNum3);
        textViewList.add(textNum4);
        textViewList.add(textNum5);

        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.group_create));

        numList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_num:
                // Index 5 matches no tile, so every preset shows as unselected. Because 5 is not
                // below 5, the field keeps focus instead of having it cleared.
                setChooseIndex(5);
                inputNum.setFocusable(true);
                inputNum.setFocusableInTouchMode(true);
                inputNum.requestFocus();
                inputNum.findFocus();
                //弹出系统软键盘
                mInputMethodManager.showSoftInput(inputNum, InputMethodManager.SHOW_FORCED);
                break;

            case R.id.activity_create_group:
                // If the field was focused, making it unfocusable drops the focus, and the focus
                // listener then adds the suffix back.
                inputNum.setFocusable(false);
                break;

            case R.id.frame_num1:
                // Each preset sets its fixed total (stations × 80, e.g. 100 × 80 = 8000) before
                // setChooseIndex clears the field's focus. That may rewrite the field, but the
                // watcher ignores suffixed or empty text, so the preset's stationNum stands.
                totalMoney.setText("8000元");
                stationNum = "100";
                setChooseIndex(0);
                break;

            case R.id.frame_num2:
                totalMoney.setText("16000元");
                stationNum = "200";
                setChooseIndex(1);
                break;

            case R.id.frame_num3:
                totalMoney.setText("40000元");
                stationNum = "500";
                setChooseIndex(2);
                break;

            case R.id.frame_num4:
                totalMoney.setText("80000元");
                stationNum = "1000";
                setChooseIndex(3);
                break;

            case R.id.frame_num5:
                totalMoney.setText("120000元");
                stationNum = "1500";
                setChooseIndex(4);
                break;
            case R.id.text_pay:
                // stationNum stays empty only until a tile is picked or digits are typed.
                if (!TextUtils.isEmpty(stationNum)) {
                    createOrder();
                } else {
                    ToastUtil.showMessage("请选择扩容电站数量");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void uploadResult(String result) {

    }

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Also creates the dialog when none exists yet, so a dismiss before any show still has an
        // object to call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }

    private void createOrder() {
        // The loading dialog stays up until createOrderSuccess or createOrderFail dismisses it.
        showLoading();
        Map<String, String> map = new HashMap<>();
        // payType is always sent as "1" alongside the chosen count.
        map.put("payType", "1");
        map.put("stationNum", stationNum);
        createGroupPresenter.createOrder(map);
    }

    private void clearFocusable() {
        // Drops focus from the field and, if the input method is active, hides the keyboard tied
        // to the field's window.
        inputNum.setFocusable(false);
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(inputNum.getWindowToken(), 0);
        }
    }

    private void setChooseIndex(int position) {
        // Highlights the tile at position and resets the others. Positions 0–4 also take focus
        // away from the free-entry field, while 5 leaves it editable.
        if (position < 5) {
            clearFocusable();
        }
        for (int i = 0; i < frameLayoutList.size(); i++) {
            if (i == position) {
                frameLayoutList.get(i).setBackground(getResources().getDrawable(R.drawable.operation_create_station));
                textViewList.get(i).setTextColor(getResources().getColor(R.color.white));
                imageViewList.get(i).setVisibility(View.VISIBLE);
            } else {
                frameLayoutList.get(i).setBackground(getResources().getDrawable(R.drawable.operation_back_home));
                textViewList.get(i).setTextColor(getResources().getColor(R.color.black));
                imageViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 扩容订单下单成功
     *
     * @param payReq
     */
    @Override
    public void createOrderSuccess(PayReq payReq, String orderNo) {
        dismissLoading();
        // Stored so the receiver can query this order once a payment result broadcast arrives.
        this.orderNo = orderNo;
        // The API handle is built from, and registered with, the app id carried in the PayReq
        // before the request is sent. Without WeChat installed, only a toast is shown and no
        // payment starts.
        api = WXAPIFactory.createWXAPI(this, payReq.appId, false);
        api.registerApp(payReq.appId);
        if (api.isWXAppInstalled()) {
            api.sendReq(payReq);
        } else {
            ToastUtil.showMessage("请先安装微信客户端");
        }
    }

    @Override
    public void createOrderFail(String errorMsg) {
        dismissLoading();
        ToastUtil.showMessage(errorMsg);

    }

    @Override
    public void queryOrderFail(String errMsg) {
        DialogUtil.showErrorMsg(this, errMsg);
    }

    /**
     * 扩容查询订单成功
     */
    @Override
    public void queryOrderSuccess(String tradeDescription, String tradeState) {
        // The trade description is shown in the same dialog used for errors, whatever the trade
        // state is.
        DialogUtil.showErrorMsg(this, tradeDescription);
    }

    @Override
    public void createGroupSuccess(String groupNo) {

    }

    @Override
    public void createGroupFail(String msg) {

    }

    private class PayResultReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's contents and queries by the stored orderNo, which is null if no
            // order was created in this activity.
            Map<String, String> map = new HashMap<>();
            map.put("orderNo", orderNo);
            createGroupPresenter.queryOrder(map);
        }
    }
}
