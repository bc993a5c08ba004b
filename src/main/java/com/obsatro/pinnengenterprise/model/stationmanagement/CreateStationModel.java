/*
 * Lists stations, removes stations from a subordinate account and creates a station, each as a
 * POST to the current server; cancelAllTask stops all three by their full addresses.
 */
package com.obsatro.pinnengenterprise.model.stationmanagement;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.model.login.InstallerRegistratModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 电站的建立与管理的请求
 */
public class CreateStationModel implements BaseModel {

    /**
     * 电站列表：JSON 字符串 {"page","pageSize","stationName","userId"}，userId 为下属账号时列出分配给它的电站
     */
    public static final String URL_STATION_LIST = "/station/stationList";
    /**
     * 从下属账号 slaveUserId 取下电站 stationIds（逗号分隔）
     */
    public static final String URL_DELETE_STATION = "/station/deleteStation";

    private final NetRequest request = NetRequest.getInstance();

    public void requestStationList(String requestBody, Callback callback) {
        // Pass only the path, because asynPostJsonString prepends IP itself; the body string is
        // sent unchanged, so the caller must supply valid JSON.
        request.asynPostJsonString(URL_STATION_LIST, requestBody, callback);
    }

    public void deleteStation(Map<String, String> params, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_DELETE_STATION, params, callback);
    }

    // ---- 建站向导 ----

    /**
     * 为已注册的当前账号建站（CreateStationArgs 的参数），data 为新电站的编码
     */
    public void requestCreateStation(Map<String, String> params, Callback callback) {
        // Uses another model's path; since tags are addresses, cancelling here also stops an
        // add-station request started through that model.
        request.asynPostJson(NetRequest.IP + InstallerRegistratModel.URL_ADD_STATION_YUN, params, callback);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        cancelTask(NetRequest.IP + URL_STATION_LIST);
        cancelTask(NetRequest.IP + URL_DELETE_STATION);
        cancelTask(NetRequest.IP + InstallerRegistratModel.URL_ADD_STATION_YUN);
    }
}
