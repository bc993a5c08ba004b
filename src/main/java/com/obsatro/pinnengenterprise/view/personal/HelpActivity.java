/*
 * A plain help screen that shows the help layout, titles it from the help string, hides the right
 * header button and closes when the left one is tapped.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.os.Bundle;
import android.view.View;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.view.BaseActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_left.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(R.string.help);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                // The left header button closes the screen.
                finish();
                break;
        }
    }
}
