/*
 * Result page that reads one boolean extra and chooses between two fixed messages.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import android.os.Bundle;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 设备关联到群组后的结果页；isHaveThreeStation 为 true 时群组电站已满
 */
public class RemoveDevToQunActivity extends BaseActivity {

    private boolean isHaveThreeStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; a missing extra defaults to false and shows the plain
        // message.
        isHaveThreeStation = getIntent().getBooleanExtra("isHaveThreeStation", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_result;
    }

    @Override
    protected void initView() {
        tv_title.setText("关联成功");
        TextView resultMsg = findViewById(R.id.result_msg);
        resultMsg.setText(isHaveThreeStation ? "设备已关联到群组，群组电站已满" : "设备已关联到群组");
    }
}
