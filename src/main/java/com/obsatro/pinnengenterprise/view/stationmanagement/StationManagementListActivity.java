/*
 * Shows the account's stations as an expandable list, with one group per station and that
 * station's devices as its children, and opens the device detail screen when a device row is
 * tapped. initView wires the child click listener and then asks the presenter for the list,
 * passing an empty parameter map. The presenter answers through getStationDevList, which replaces
 * the stations field and builds a new adapter from it. The click handler indexes into that same
 * field, so adapter rows and field entries must stay in the same order.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.stationmagagement.StationDevList;
import com.obsatro.pinnengenterprise.presenter.stationmanagement.StationManagementPresenter;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.devicemanagement.CurrencyDevrActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电站管理：账号的电站，展开为各电站接入的设备；点设备打开设备详情（devId、devTypeId、devEsn）
 */
public class StationManagementListActivity extends BaseActivity<StationManagementPresenter> implements IStationManagementView {

    private ExpandableListView elvStation;
    /**
     * Replaced as a whole by each non-null reply. Group and child positions from the list view
     * index directly into it and into each station's device list.
     */
    private List<StationDevList.StationDev> stations = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_station_management_list;
    }

    @Override
    protected StationManagementPresenter setPresenter() {
        return new StationManagementPresenter();
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.station_info);
        elvStation = findViewById(R.id.elv_station);
        elvStation.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions come from the adapter built in getStationDevList out of this same
                // list, so both indices are in range as long as the field is not changed without
                // rebuilding the adapter.
                StationDevList.DevInfo dev = stations.get(groupPosition).getDevList().get(childPosition);
                Intent intent = new Intent(StationManagementListActivity.this, CurrencyDevrActivity.class);
                // CurrencyDevrActivityTest opens the detail screen with these same three extra
                // keys.
                intent.putExtra("devId", dev.getDevId());
                intent.putExtra("devTypeId", dev.getDevTypeId());
                intent.putExtra("devEsn", dev.getDevESN());
                startActivity(intent);
                // Returning true reports the click as handled.
                return true;
            }
        });
        presenter.requestStationDevList(new HashMap<String, String>());
    }

    @Override
    public void getStationDevList(StationDevList list) {
        // A null reply leaves the previous stations and adapter in place.
        if (list == null) {
            return;
        }
        stations = list.getList();
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (StationDevList.StationDev station : stations) {
            // The group row puts the station name in text1. text2 is a formatted resource string
            // built from the installed capacity, as formatted by Utils.handlePowerUnit, and the
            // station's device count.
            groups.add(row(station.getStationName(), getString(R.string.station_dev_count,
                    Utils.handlePowerUnit(station.getInstallCapacity()), station.getDevList().size())));
            List<Map<String, String>> devices = new ArrayList<>();
            for (StationDevList.DevInfo dev : station.getDevList()) {
                devices.add(row(dev.getDevName(), dev.getDevESN()));
            }
            children.add(devices);
        }
        // Both the group and child layouts map "name" to text1 and "info" to text2, matching the
        // keys that row() puts.
        String[] keys = {"name", "info"};
        int[] ids = {android.R.id.text1, android.R.id.text2};
        elvStation.setAdapter(new SimpleExpandableListAdapter(this, groups, android.R.layout.simple_expandable_list_item_2,
                keys, ids, children, android.R.layout.simple_list_item_2, keys, ids));
    }

    /**
     * Builds one adapter row as a map holding exactly the two keys named in the key array given to
     * the adapter.
     */
    private static Map<String, String> row(String name, String info) {
        Map<String, String> row = new HashMap<>();
        row.put("name", name);
        row.put("info", info);
        return row;
    }
}
