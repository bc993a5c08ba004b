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

    private final NetRequest request = NetRequest.getInstance();

    // ---- 建站向导 ----

    /**
     * 为已注册的当前账号建站（CreateStationArgs 的参数），data 为新电站的编码
     */
    public void requestCreateStation(Map<String, String> params, Callback callback) {
        request.asynPostJson(NetRequest.IP + InstallerRegistratModel.URL_ADD_STATION_YUN, params, callback);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        cancelTask(NetRequest.IP + InstallerRegistratModel.URL_ADD_STATION_YUN);
    }
}
