/*
 * Shows the usage terms as a titled page of text, using the same clause layout as the privacy
 * terms screen.
 */
package com.obsatro.pinnengenterprise.view.login;

import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 使用条款
 */
public class UseClauseNewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clause;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.use_item);
        ((TextView) findViewById(R.id.tv_clause)).setText(R.string.use_item_content);
    }
}
