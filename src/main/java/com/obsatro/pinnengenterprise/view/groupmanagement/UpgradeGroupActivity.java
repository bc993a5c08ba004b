/*
 * The current group and its used station count come from the launching intent or, later, from
 * GroupOwnManageActivity's result, and they set the smallest capacity that ChooseNumberPopupWindow
 * offers. The chosen capacity is kept as a string in stationNum. Pay checks that both a group and
 * a capacity are chosen before opening ShowOrderActivity with them. onActivityResult tells the two
 * requests apart by request code and result code.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 升级群组：选择群组（GroupOwnManageActivity）和容量（ChooseNumberPopupWindow，须大于已用电站数），
 * 再到 ShowOrderActivity 下单付款；付款成功后以 201 和 tradeState 返回调用者
 */
public class UpgradeGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the group chooser and the order screen, matched in onActivityResult.
     */
    private static final int REQUEST_GROUP = 100;
    private static final int REQUEST_ORDER = 101;

    private String groupNo;
    private String groupName;
    private int number;         //群组已用电站数
    private String stationNum;  //选择的容量
    private TextView tvGroupName;
    private TextView tvNumber;
    private ChooseNumberPopupWindow chooseNumberPopupWindow;
    private ProductParamPopupWindow productParamPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so groupNo, groupName and number are set before
        // anything that call runs.
        if (getIntent() != null) {
            groupNo = getIntent().getStringExtra("groupNo");
            groupName = getIntent().getStringExtra("groupName");
            number = getIntent().getIntExtra("number", 0);
        }
        super.onCreate(savedInstanceState);
        // choose=2：调用者没有指定群组，先选择群组
        if (getIntent() != null && getIntent().getIntExtra("choose", 0) == 2) {
            startActivityForResult(new Intent(this, GroupOwnManageActivity.class), REQUEST_GROUP);
        }
    }

    @Override
    protected void initView() {
        tv_title.setText("升级群组");
        tvGroupName = findViewById(R.id.tv_group_name);
        tvNumber = findViewById(R.id.tv_number);
        tvGroupName.setText(groupName);
        findViewById(R.id.ll_choose_group).setOnClickListener(this);
        findViewById(R.id.ll_choose_number).setOnClickListener(this);
        findViewById(R.id.ll_product_param).setOnClickListener(this);
        findViewById(R.id.text_pay).setOnClickListener(this);
        chooseNumberPopupWindow = new ChooseNumberPopupWindow(this);
        // Without a group from the intent, number is 0 until one is chosen.
        chooseNumberPopupWindow.setMinNumber(number);
        productParamPopupWindow = new ProductParamPopupWindow(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_group:
                startActivityForResult(new Intent(this, GroupOwnManageActivity.class), REQUEST_GROUP);
                break;
            case R.id.ll_choose_number:
                chooseNumberPopupWindow.showPopupwindow(v, new ChooseNumberPopupWindow.OnChooseFinishListener() {
                    @Override
                    public void onChooseFinish(String chooseNumber) {
                        stationNum = chooseNumber;
                        tvNumber.setText(chooseNumber + "电站");
                    }
                });
                break;
            case R.id.ll_product_param:
                productParamPopupWindow.showPopupwindow(v, null);
                break;
            case R.id.text_pay:
                // The group is checked before the capacity, so only one toast shows, and the
                // screen stays open until both are set.
                if (TextUtils.isEmpty(groupNo)) {
                    ToastUtil.showMessage("请选择群组");
                } else if (TextUtils.isEmpty(stationNum)) {
                    ToastUtil.showMessage("请选择容量");
                } else {
                    Intent intent = new Intent(this, ShowOrderActivity.class);
                    intent.putExtra("stationNum", stationNum);
                    intent.putExtra("groupNo", groupNo);
                    startActivityForResult(intent, REQUEST_ORDER);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 202 with data updates the group; cancelling the chooser keeps the previous one.
        if (requestCode == REQUEST_GROUP && resultCode == 202 && data != null) {
            groupNo = data.getStringExtra("groupNo");
            groupName = data.getStringExtra("groupName");
            number = data.getIntExtra("number", 0);
            tvGroupName.setText(groupName);
            // 容量须大于新群组的已用电站数，重新选择
            chooseNumberPopupWindow.setMinNumber(number);
            stationNum = null;
            tvNumber.setText("");
        } else if (requestCode == REQUEST_ORDER && resultCode == 201 && data != null
                && data.getBooleanExtra("tradeState", false)) {
            setResult(201, data);
            finish();
        }
    }
}
