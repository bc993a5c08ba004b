/*
 * Declares the real-time alarm requests for count, list, handling and station source. Each takes a
 * string parameter map and a Callback, and its server path is declared just above it.
 */
package com.obsatro.pinnengenterprise.model.maintain.alarm;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public interface IRealTimeAlarmModel extends BaseModel {
    //获取实时告警的总数
    String URL_REALTIMEALAEMCOUNT = "/realTimeAlarm/countRealTimeAlarm";
    void requestRealTimeAlarmCount(Map<String,String> map, Callback callback);

    //获取实时告警的数据
    String URL_REALTIMEALAEMLIST = "/realTimeAlarm/listRealTimeAlarm";
    void requestListRealTimeAlarm(Map<String, String> map, Callback callback);


    //处理实时告警
    String URL_REALTIMEALAEMHANDLE = "/realTimeAlarm/handleAlarm";
    void requestRealTimeAlarmHandle(Map<String, String> map, Callback callback);

    //查询电站资源信息

    String URL_STATION_SOURCE = "/realTimeAlarm/queryStationSource";
    /**
     * Uses the same path as the station source request that DeviceAlarmModel posts.
     */
    void toRequestStationSource(Map<String, String> map, Callback callback);
}
