/*
 * Reads and updates company profile data as JSON posts through NetRequest. The read builds its own
 * map with the user id from LocalData. The update takes a map built by the caller and is not in
 * PimformationModelIple, so callers need this concrete type to reach it.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class PimformationModel implements PimformationModelIple {

    private NetRequest request;

    public PimformationModel() {
        this.request = NetRequest.getInstance();
    }

    @Override
    public void getCompanyImformation(Callback callback) {
        Map<String, String> builder = new HashMap<>();
        // The + "" turns whatever getUserId() returns into its string form; for example, 15 gives
        // "15".
        builder.put("userId", LocalData.getInstance().getUserId() + "");
        request.asynPostJson(NetRequest.IP + URL_IMFORMATION, builder, callback);
    }

    public void updateImformation(Map<String, String> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_UPDATEMSG, builder, callback);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        // Unlike cancelTask, this passes no tag, and goes to cancelAllRequset.
        request.cancelAllRequset();
    }

}
