/*
 * Shows the privacy protection terms as a titled page of text, using the same clause layout as the
 * usage terms screen.
 */
package com.obsatro.pinnengenterprise.view.login;

import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

/**
 * 隐私保护条款
 */
public class ProtectionClauseNewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clause;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.protection_clause);
        ((TextView) findViewById(R.id.tv_clause)).setText(R.string.protection_clause_content);
    }
}
