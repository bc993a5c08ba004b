package com.obsatro.pinnengenterprise.view.personal;

import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * Bare placeholder: the personal centre's grid names this screen, which is missing; the area issue
 * that owns it replaces this file.
 */
public class CompanyImformationActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }
}
