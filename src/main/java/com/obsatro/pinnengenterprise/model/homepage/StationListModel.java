/*
 * Requests the station list from the URL constant defined in IStationStateModel, so the path is
 * shared with that model. cancelAllTask cancels that one full URL, while cancelTask cancels
 * whatever tag it is given.
 */
package com.obsatro.pinnengenterprise.model.homepage;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.model.maintain.stationstate.IStationStateModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 电站列表
 */
public class StationListModel implements BaseModel {

    private NetRequest request = NetRequest.getInstance();

    public void requestStationList(Map<String, String> params, Callback callback) {
        // Builds the URL with the same NetRequest.IP prefix that cancelAllTask uses.
        request.asynPostJson(NetRequest.IP + IStationStateModel.URL_STATIONSTATELIST, params, callback);
    }

    @Override
    public void cancelAllTask() {
        request.cancelTagRequest(NetRequest.IP + IStationStateModel.URL_STATIONSTATELIST);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }
}
