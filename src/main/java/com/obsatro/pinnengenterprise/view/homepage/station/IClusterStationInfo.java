/*
 * Read-only contract for a station shown in a cluster: household flag, state, name and numeric
 * type.
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import com.obsatro.pinnengenterprise.bean.station.map.StationStateEnum;

public interface IClusterStationInfo {
    boolean isHouseHold();

    StationStateEnum getStationState();

    String getStationName();

    int getStationType();

}
