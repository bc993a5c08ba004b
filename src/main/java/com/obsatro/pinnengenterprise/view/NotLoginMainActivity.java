/*
 * Home screen shown without a login; it reuses the logged-in layout and lists the stations that
 * StationMapPresenter supplies through getStationListData. The title bar's right button goes
 * through presenter.activityFinish, and back() opens LoginActivity and closes this screen.
 */
package com.obsatro.pinnengenterprise.view;

import android.view.View;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationInfo;
import com.obsatro.pinnengenterprise.presenter.homepage.StationMapPresenter;
import com.obsatro.pinnengenterprise.utils.SysUtils;
import com.obsatro.pinnengenterprise.view.homepage.station.IStationMapView;
import com.obsatro.pinnengenterprise.view.homepage.station.PanelStationListAdapter;
import com.obsatro.pinnengenterprise.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未登录（或账号下没有电站）时的首页：演示电站；右上角回到登录
 */
public class NotLoginMainActivity extends BaseActivity<StationMapPresenter> implements IStationMapView {

    private PanelStationListAdapter adapter;
    private ListView lvStation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected StationMapPresenter setPresenter() {
        return new StationMapPresenter();
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.app_name);
        tv_left.setVisibility(View.GONE);
        tv_right.setText(R.string.login);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.activityFinish();
            }
        });
        lvStation = findViewById(R.id.lv_station);
        adapter = new PanelStationListAdapter(this, new ArrayList<StationInfo>());
        lvStation.setAdapter(adapter);
        presenter.request();
        // With isCheckStationTab true, presenter.jumpToList is called right after the request
        // starts.
        if (getIntent().getBooleanExtra("isCheckStationTab", false)) {
            presenter.jumpToList();
        }
    }

    @Override
    public void getStationListData(List<StationInfo> datas) {
        // Replaces the adapter's rows with the presenter's list.
        adapter.setDatas(datas);
    }

    @Override
    public void jumpToList() {
        // Selects the first row, bringing the list to the top.
        lvStation.setSelection(0);
    }

    @Override
    public void back() {
        // Login opens first and this screen then finishes, so Back from login does not return
        // here.
        SysUtils.startActivity(this, LoginActivity.class);
        finish();
    }
}
