/*
 * Issues the station data requests behind IStationReq: real-time KPIs, build counts, poor
 * completion, equivalent hours, social contribution, alarm levels, station status counts and
 * rankings. Each method builds NetRequest.IP plus a fixed path and posts the parameter map
 * asynchronously through the NetRequest singleton, and the result goes to the CommonCallback.
 * Cancellation works by tag through NetRequest.cancelTagRequest, and cancelAllTask cancels by the
 * eight path strings the request methods post to.
 */
package com.obsatro.pinnengenterprise.model.homepage;

import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.net.NetRequest;

import java.util.Map;

/**
 * 电站数据请求
 */

public class StationReq implements IStationReq {

    public static final String TAG = StationReq.class.getSimpleName();
    NetRequest request;

    public StationReq() {
        request = NetRequest.getInstance();
    }

    @Override
    public void requestRealKpi(Map<String,String> params, CommonCallback networkCallback){
        String url = NetRequest.IP + "/station/realKpi";
        request.asynPostJson(url,params, networkCallback);
    }

    @Override
    public void requestBulidCount(Map<String,String> params, CommonCallback networkCallback){
        String url = NetRequest.IP + "/station/buildCount";
        request.asynPostJson(url,params, networkCallback);
    }

    @Override
    public void requestPoorComplete(Map<String,String> params, CommonCallback networkCallback){
        String url = NetRequest.IP + "/station/poorComplete";
        request.asynPostJson(url,params, networkCallback);
    }

    @Override
    public void requestEquivalentHour(Map<String,String> params, CommonCallback networkCallback){
        String url = NetRequest.IP + "/station/equivalentUserFulHour";
        request.asynPostJson(url,params, networkCallback);
    }

    @Override
    public void requestSocialContribution(Map<String,String> params, CommonCallback networkCallback){
        String url = NetRequest.IP + "/station/socialContribution";
        request.asynPostJson(url,params, networkCallback);
    }

    /**
     * The only request here under /devAlarm rather than /station; its path still appears in
     * cancelAllTask.
     */
    @Override
    public void requestRealTimeAlarmKpi(Map<String,String> params, CommonCallback networkCallback){
        String url = NetRequest.IP + "/devAlarm/getUserLevMap";
        request.asynPostJson(url,params, networkCallback);
    }

    @Override
    public void requestStationStatusAll(Map<String,String> params, CommonCallback networkCallback){
        String url = NetRequest.IP + "/station/countStationStatus";
        request.asynPostJson(url,params, networkCallback);
    }


    @Override
    public void requestStationRank(Map<String,String> params, CommonCallback networkCallback){
        String url = NetRequest.IP + "/station/getRanking";
        request.asynPostJson(url,params, networkCallback);
    }

    /**
     * Passes the tag straight to NetRequest, so the requests it stops depend on how NetRequest
     * tags them.
     */
    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    /**
     * Cancels by each of the eight endpoint paths in turn. A request method added above needs its
     * path added here as well, or cancelAllTask will skip it.
     */
    @Override
    public void cancelAllTask() {
        request.cancelTagRequest("/station/realKpi");
        request.cancelTagRequest("/station/buildCount");
        request.cancelTagRequest("/station/equivalentUserFulHour");
        request.cancelTagRequest("/station/poorComplete");
        request.cancelTagRequest("/station/socialContribution");
        request.cancelTagRequest("/devAlarm/getUserLevMap");
        request.cancelTagRequest("/station/countStationStatus");
        request.cancelTagRequest("/station/getRanking");

    }

}
