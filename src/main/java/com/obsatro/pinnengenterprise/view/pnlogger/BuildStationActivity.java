package com.obsatro.pinnengenterprise.view.pnlogger;

import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 建站
 */
public class BuildStationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }
}
