package com.obsatro.pinnengenterprise.view.groupmanagement;

import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * Pending placeholder: the personal centre's grid names this screen, whose own file is not in the
 * build yet (pom.xml excludes it); delete this file when the area issue that owns the screen brings it
 * in.
 */
public class GroupListActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }
}
