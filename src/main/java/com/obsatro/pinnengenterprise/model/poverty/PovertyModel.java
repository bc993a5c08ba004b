/*
 * Posts the poverty-target list query as JSON to IP plus the list path, and cancels it by that
 * same full address.
 */
package com.obsatro.pinnengenterprise.model.poverty;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 扶贫对象列表
 */
public class PovertyModel implements BaseModel {

    public static final String URL_POOR_LIST = "/station/poorList";

    private NetRequest request = NetRequest.getInstance();

    public void requestPovertyList(Map<String, String> params, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_POOR_LIST, params, callback);
    }

    @Override
    public void cancelAllTask() {
        // This matches only while NetRequest.IP is unchanged since the request was sent.
        request.cancelTagRequest(NetRequest.IP + URL_POOR_LIST);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }
}
