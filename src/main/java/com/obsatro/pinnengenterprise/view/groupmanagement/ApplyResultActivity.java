/*
 * Shows the confirmation after a join request, with text chosen by the joinWay string extra. The
 * extra is read before super.onCreate because initView, run from there, uses it.
 */
package com.obsatro.pinnengenterprise.view.groupmanagement;

import android.os.Bundle;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

public class ApplyResultActivity extends BaseActivity {
    private TextView resultMsg;
    private String joinWay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(getIntent() != null){
            joinWay = getIntent().getStringExtra("joinWay");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_title.setText("发送成功");
        resultMsg = findViewById(R.id.result_msg);
        resultMsg.setText(getJoinMsg(joinWay));
    }

    /**
     * Only "2" and "3" give the joined text; "1" and any other value give the wait-for-review
     * text.
     */
    private String getJoinMsg(String joinWay) {
        if (joinWay.equals("1")) {
            return "请求发送成功，请等待管理员审核";
        } else if (joinWay.equals("2")) {
            return "加群成功";
        } else if (joinWay.equals("3")) {
            return "加群成功";
        } else {
            return "请求发送成功，请等待管理员审核";
        }
    }
}
