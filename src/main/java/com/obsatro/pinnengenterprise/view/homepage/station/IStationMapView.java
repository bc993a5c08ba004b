/*
 * Contract for a station map screen that takes stations as a list and can switch to the list view.
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import com.obsatro.pinnengenterprise.bean.station.kpi.StationInfo;

import java.util.List;

public interface IStationMapView {

    void getStationListData(List<StationInfo> datas);

    void jumpToList();


    void back();
}
