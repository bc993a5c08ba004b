/*
 * Issues device alarm requests through the NetRequest singleton. Map-based queries go as JSON to
 * NetRequest.IP plus a literal path, while confirm and clear send a prepared string body.
 * cancelAllTask cancels the four map-based addresses by tag, rebuilt from the same literals, so a
 * changed path must be changed in both places.
 */
package com.obsatro.pinnengenterprise.model.maintain.alarm;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class DeviceAlarmModel implements IDeviceAlarmModel {
    private NetRequest request;

    public DeviceAlarmModel() {
        request = NetRequest.getInstance();
    }

    public static final String TAG = DeviceAlarmModel.class.getSimpleName();


    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        request.cancelTagRequest(NetRequest.IP+ "/devAlarm/getUserLevMap");
        request.cancelTagRequest(NetRequest.IP+ "/devAlarm/getAlarmDetail");
        request.cancelTagRequest(NetRequest.IP+ "/devAlarm/queryAlarm");
        request.cancelTagRequest(NetRequest.IP+ "/realTimeAlarm/queryStationSource");

    }

    @Override
    public void requestDevAlarmAll(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP + "/devAlarm/getUserLevMap", map, callback);
    }

    @Override
    public void requestDevAlarmDetail(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP + "/devAlarm/getAlarmDetail", map, callback);
    }

    @Override
    public void requestDevAlarmQuery(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP + "/devAlarm/queryAlarm", map, callback);
    }

    @Override
    public void requestDevAlarmComfirm(String body, Callback callback) {
        // Here the bare path, without NetRequest.IP, is passed to asynPostJsonString along with
        // the caller's string body.
        request.asynPostJsonString("/devAlarm/confirmAlarms", body, callback);
    }

    @Override
    public void requestDevAlarmClear(String ids, Callback callback) {
        // The ids string is handed over as the whole body; this class does not parse it.
        request.asynPostJsonString("/devAlarm/clearAlarms", ids, callback);
    }

    @Override
    public void toRequestStationSource(Map<String, String> map, Callback callback) {
        request.asynPostJson(NetRequest.IP + "/realTimeAlarm/queryStationSource", map, callback);
    }


}
