/*
 * Orders stations by name with String.compareTo, which is case-sensitive, so "Zeta" sorts before
 * "alpha".
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import com.obsatro.pinnengenterprise.bean.station.kpi.StationInfo;

import java.util.Comparator;

public class StationCompare implements Comparator<StationInfo> {
    @Override
    public int compare(StationInfo lhs, StationInfo rhs) {
        return lhs.getStationName().compareTo(rhs.getStationName());
    }
}
