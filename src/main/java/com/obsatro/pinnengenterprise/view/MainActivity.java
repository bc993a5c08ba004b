/*
 * Home screen after login that lists the account's stations and links to other screens. initView
 * fills an initially empty adapter by asking the presenter for the first page of stations, which
 * arrive in getStationListData; tapping a station opens walking-route navigation to its
 * coordinates. A broadcast receiver registered in initView and unregistered in onDestroy brings
 * this activity back to the front when OperationOptionsActivity.BACK_HOME is sent.
 */
package com.obsatro.pinnengenterprise.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationInfo;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationList;
import com.obsatro.pinnengenterprise.presenter.homepage.StationListPresenter;
import com.obsatro.pinnengenterprise.utils.SysUtils;
import com.obsatro.pinnengenterprise.view.homepage.station.IStationListView;
import com.obsatro.pinnengenterprise.view.homepage.station.PanelStationListAdapter;
import com.obsatro.pinnengenterprise.view.openstation.OpenStationActivity;
import com.obsatro.pinnengenterprise.view.personal.MyInfoActivity;
import com.obsatro.pinnengenterprise.view.extra.PovertyFragment;
import com.obsatro.pinnengenterprise.view.navi.NaviBaseActivity;
import com.obsatro.pinnengenterprise.view.navi.WalkRouteCalculateActivity;
import com.obsatro.pinnengenterprise.view.report.ReportActivity;
import com.obsatro.pinnengenterprise.view.stationmanagement.OperationOptionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录后的首页：当前账号的电站列表
 */
public class MainActivity extends BaseActivity<StationListPresenter> implements IStationListView, View.OnClickListener {

    private PanelStationListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected StationListPresenter setPresenter() {
        return new StationListPresenter();
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.app_name);
        tv_left.setVisibility(View.GONE);
        tv_right.setText(R.string.personal_center);
        tv_right.setOnClickListener(this);
        // Starts empty; getStationListData replaces its rows once the presenter answers.
        adapter = new PanelStationListAdapter(this, new ArrayList<StationInfo>());
        ListView stationList = findViewById(R.id.lv_station);
        stationList.setAdapter(adapter);
        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StationInfo station = (StationInfo) adapter.getItem(position);
                // The route screen gets the station's latitude and longitude under
                // NaviBaseActivity's extra keys.
                startActivity(new Intent(MainActivity.this, WalkRouteCalculateActivity.class)
                        .putExtra(NaviBaseActivity.EXTRA_LATITUDE, station.getLatitude())
                        .putExtra(NaviBaseActivity.EXTRA_LONGITUDE, station.getLongitude()));
            }
        });
        // Requests page 1 with 20 rows and an empty stationName.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "20");
        params.put("stationName", "");
        presenter.requestStationList(params);
        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_poverty).setOnClickListener(this);
        findViewById(R.id.btn_open_station).setOnClickListener(this);
        // Registered here and unregistered in onDestroy; the receiver field is set when the
        // activity object is constructed, so it already exists at this point.
        registerReceiver(backHomeReceiver, new IntentFilter(OperationOptionsActivity.BACK_HOME));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                SysUtils.startActivity(MainActivity.this, MyInfoActivity.class);
                break;
            case R.id.btn_report:
                SysUtils.startActivity(MainActivity.this, ReportActivity.class);
                break;
            case R.id.btn_poverty:
                // PovertyFragment is added over fl_content and put on the back stack, so Back
                // removes it and returns to the list.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_content, PovertyFragment.newInstance()).addToBackStack(null).commit();
                break;
            case R.id.btn_open_station:
                SysUtils.startActivity(MainActivity.this, OpenStationActivity.class);
                break;
        }
    }

    @Override
    public void getStationListData(StationList datas) {
        // A null result leaves the current rows in place.
        if (datas != null) {
            adapter.setDatas(datas.getList());
        }
    }

    @Override
    public void jumpToMap() {
    }

    @Override
    public void getStationMapListData(BaseEntity data) {
    }

    @Override
    public void back() {
        finish();
    }

    // 回到首页（OperationOptionsActivity 的 BACK_HOME 广播）：首页回到最前

    private final BroadcastReceiver backHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CLEAR_TOP with SINGLE_TOP finishes the activities above the existing MainActivity
            // and delivers the intent to that instance instead of creating a new one.
            startActivity(new Intent(MainActivity.this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in initView; without it the receiver would outlive the
        // activity and Android would report it as leaked.
        unregisterReceiver(backHomeReceiver);
        super.onDestroy();
    }
}
