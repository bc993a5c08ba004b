/*
 * Base for the app's screens. Each activity registers with the application on create, inflates its
 * own layout into the shared title-bar frame, binds an optional presenter, and is removed from the
 * application on destroy. Subclasses supply getLayoutId and initView and may override
 * setPresenter. onCreate runs its steps in a fixed order, so the title views and the presenter
 * already exist when initView runs. onDestroy detaches the presenter before the activity leaves
 * the application's list.
 */
package com.obsatro.pinnengenterprise.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;

/**
 * 界面基类：标题栏 + getLayoutId() 的内容；onCreate 中绑定 setPresenter() 的 presenter 并调用 initView()
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    /**
     * Null unless the subclass overrides setPresenter.
     */
    protected P presenter;
    protected RelativeLayout rlTitle;
    protected View titleBarLine;
    protected TextView tv_left;
    protected TextView tv_title;
    protected TextView tv_right;
    protected TextView deleteStation;
    protected ImageView groupOperating;
    protected LinearLayout llSigalAddDev;
    protected ImageView ivReportShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApplication().addActivity(this);
        setContentView(R.layout.activity_base);
        // getLayoutId is called twice here, so it must return the same value each time; 0 leaves
        // the content frame empty.
        if (getLayoutId() != 0) {
            // attachToRoot true adds the inflated views straight into the fl_content frame.
            LayoutInflater.from(this).inflate(getLayoutId(), findViewById(R.id.fl_content), true);
        }
        // Looked up after the content is inflated; tv_left must exist, since a listener is set on
        // it at once.
        rlTitle = findViewById(R.id.rl_title);
        titleBarLine = findViewById(R.id.title_bar_line);
        tv_left = findViewById(R.id.tv_left);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        deleteStation = findViewById(R.id.delete_station);
        groupOperating = findViewById(R.id.group_operating);
        llSigalAddDev = findViewById(R.id.ll_sigal_add_dev);
        ivReportShare = findViewById(R.id.iv_report_share);
        // The left title text acts as back and closes this screen.
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter is attached before initView, so initView can already call into it.
        presenter = setPresenter();
        if (presenter != null) {
            presenter.onViewAttached(this);
        }
        initView();
    }

    protected P setPresenter() {
        return null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Hides both the title bar and its divider line; only valid after onCreate has found them.
     */
    protected void hideTitleBar() {
        rlTitle.setVisibility(View.GONE);
        titleBarLine.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Detach runs before removal and before super.onDestroy, while the activity is still
            // in the application's list.
            presenter.onViewDetached();
        }
        MyApplication.getApplication().removeActivity(this);
        super.onDestroy();
    }
}
