/*
 * Contract for a station detail screen that receives station info and device data separately, plus
 * a back action.
 */
package com.obsatro.pinnengenterprise.view.homepage.station;

import com.obsatro.pinnengenterprise.bean.station.kpi.StationDeviceInfo;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationInfo;

public interface IStationDetailView {

    void getStationInfoData(StationInfo data);

    void getStationDeviceData(StationDeviceInfo data);

   void back();

}
