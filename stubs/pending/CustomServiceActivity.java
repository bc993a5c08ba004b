package com.obsatro.pinnengenterprise.view.personal.customer;

import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * Pending placeholder: the personal centre's grid names this screen, whose own file is not in the
 * build yet (pom.xml excludes it); delete this file when the area issue that owns the screen brings it
 * in.
 */
public class CustomServiceActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }
}
