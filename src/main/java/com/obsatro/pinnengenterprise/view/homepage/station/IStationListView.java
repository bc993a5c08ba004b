/*
 * Contract for a station list screen: takes the list data, map data as a generic entity, and map
 * and back navigation.
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationList;

public interface IStationListView {
    void getStationListData(StationList datas);
    void jumpToMap();
    void getStationMapListData(BaseEntity data);

    void back();
}
