/*
 * Posts a station move request as JSON through NetRequest, passing the caller's map and Callback
 * unchanged. Its cancel methods do nothing.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class DistributionStationModel implements BaseModel{

    private NetRequest request;

    public DistributionStationModel() {
        this.request = NetRequest.getInstance();
    }

    /**
     * This is a package-private instance field, not a constant, since the class implements
     * BaseModel with no interface of paths.
     */
    String URL_DISTRIBUTION_STATION = "/owersRegister/moveStation";

    public void distributionStation(Map<String, String> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_DISTRIBUTION_STATION, builder, callback);
    }

    @Override
    public void cancelTask(String tag) {

    }

    @Override
    public void cancelAllTask() {

    }
}
