/*
 * Shows an edit field pre-filled with the current email address from the "current_email_addr"
 * extra, plus a submit button and a back control. A ChangeEmailAddrPresenter is created in
 * onCreate and attached to this view. Both buttons are routed to onClick, which acts only on the
 * back control's id; requestData and getData have empty bodies.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.presenter.personal.ChangeEmailAddrPresenter;
import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * Describe:更改邮箱
 */
public class ChangeEmailAddrActivity extends BaseActivity<ChangeEmailAddrPresenter> implements IChangeEmailAddrView, View.OnClickListener {

    private EditText etMyEmailAddr;
    private Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_email_addr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ChangeEmailAddrPresenter();
        presenter.onViewAttached(this);
    }

    @Override
    protected void initView() {
        btnSubmit = findViewById(R.id.btn_submit);
        // The submit button shares onClick with the back control, but no case there matches its
        // id.
        btnSubmit.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_title.setText(R.string.change_the_email);
        etMyEmailAddr = findViewById(R.id.et_my_email_addr);
        //当前邮箱地址
        Intent intent = getIntent();
        // If the extra is absent, getStringExtra returns null and the field shows empty.
        String currentEmailAddr = intent.getStringExtra("current_email_addr");
        etMyEmailAddr.setText(currentEmailAddr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left://返回按钮
                finish();
                break;
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void getData(BaseEntity data) {

    }
}
