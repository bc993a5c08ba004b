/*
 * Hosts one of two profile fragments, chosen by the MyApplication.isEnterprise flag when the
 * activity is created, and hands out resources with a default configuration.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

public class MyInfoActivity extends BaseActivity {
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, while getLayoutId returns 0.
        setContentView(R.layout.activity_my_info);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (MyApplication.isEnterprise) {
            fragment = MyInfoFragment.newInstance();
        }else {
            fragment = MyPersonalInfoFragment.newInstance();
        }
        // fragment_container is in activity_my_info, so setContentView must run before this add.
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    // Resets the resource configuration to the defaults before handing it out
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Built fresh on each call and applied to the shared Resources, so a user setting such as
        // a large font scale is replaced by the default of 1.0 before the caller reads any value.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
