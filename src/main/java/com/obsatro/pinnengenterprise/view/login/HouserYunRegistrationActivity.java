package com.obsatro.pinnengenterprise.view.login;

import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 注册
 */
public class HouserYunRegistrationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }
}
