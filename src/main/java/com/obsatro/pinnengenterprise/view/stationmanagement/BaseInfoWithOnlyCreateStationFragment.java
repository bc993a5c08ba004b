/*
 * First wizard page, which checks the name, capacity and address in that order and stops at the
 * first failure with its message.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.stationmagagement.CreateStationArgs;

/**
 * 建站第一步：电站名称、装机容量（kW）与地址
 */
public class BaseInfoWithOnlyCreateStationFragment extends CreateBaseFragmnet {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_base_info;
    }

    @Override
    public boolean validateAndSetArgs(CreateStationArgs args) {
        String name = textOf(R.id.et_station_name);
        String capacity = textOf(R.id.et_install_capacity);
        String addr = textOf(R.id.et_station_addr);
        if (!notEmpty(name, R.string.station_name_empty) || !positive(capacity, R.string.station_capacity_invalid)
                || !notEmpty(addr, R.string.station_addr_empty)) {
            return false;
        }
        // Every value is stored as trimmed text, and the capacity stays a string rather than the
        // parsed number; for example, " 5.0 " is stored as "5.0".
        args.setStationName(name);
        args.setInstallCapacity(capacity);
        args.setStationAddr(addr);
        return true;
    }
}
