/*
 * Posts the station device list query as JSON to IP plus its path, and cancels it by that full
 * address.
 */
package com.obsatro.pinnengenterprise.model.stationmanagement;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 电站管理：账号的电站及其设备
 */
public class StationManagementModel implements BaseModel {

    public static final String URL_STATION_DEV_LIST = "/station/listStationDev";

    private final NetRequest request = NetRequest.getInstance();

    public void requestStationDevList(Map<String, String> params, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_STATION_DEV_LIST, params, callback);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        // A request sent before NetRequest.IP changed keeps its old tag and is not matched here.
        cancelTask(NetRequest.IP + URL_STATION_DEV_LIST);
    }
}
