package com.obsatro.pinnengenterprise.view.login;

import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 找回密码
 */
public class FindPwdActivity1 extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }
}
