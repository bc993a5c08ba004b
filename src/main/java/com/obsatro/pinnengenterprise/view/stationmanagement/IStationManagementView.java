/*
 * Single callback that delivers the station device list to its implementer.
 */
package com.obsatro.pinnengenterprise.view.stationmanagement;

import com.obsatro.pinnengenterprise.bean.stationmagagement.StationDevList;

/**
 * 电站管理：请求失败时为 null
 */
public interface IStationManagementView {
    void getStationDevList(StationDevList list);
}
