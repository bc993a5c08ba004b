/*
 * Adds two device requests to the inherited alarm model. Each passes the params map to
 * asynPostJson with NetRequest.IP plus a fixed path and reports through the given callback.
 * cancelAllTask first lets the parent cancel its requests, then cancels these two by the same full
 * URL strings used to send them.
 */
package com.obsatro.pinnengenterprise.model.devicemanagement;

import com.obsatro.pinnengenterprise.model.maintain.alarm.DeviceAlarmModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 设备管理：设备详情和实时信号；设备告警沿用 DeviceAlarmModel 的 /devAlarm/queryAlarm
 */
public class DevManagementModel extends DeviceAlarmModel {

    public static final String URL_DEV_DETAIL = "/devManager/queryDevDetail";
    public static final String URL_SIGNAL_DATA = "/devManager/queryCurrencySignalData";

    private NetRequest request = NetRequest.getInstance();

    public void requestDevDetail(Map<String, String> params, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_DEV_DETAIL, params, callback);
    }

    public void requestCurrencySignalData(Map<String, String> params, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_SIGNAL_DATA, params, callback);
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
        request.cancelTagRequest(NetRequest.IP + URL_DEV_DETAIL);
        request.cancelTagRequest(NetRequest.IP + URL_SIGNAL_DATA);
    }
}
