/*
 * Alarm request contract: most calls take a parameter map, but confirm takes a ready request body
 * string and clear takes an ids string, so callers build those themselves.
 */
package com.obsatro.pinnengenterprise.model.maintain.alarm;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 设备告警的请求
 */
public interface IDeviceAlarmModel extends BaseModel {

    void requestDevAlarmAll(Map<String, String> map, Callback callback);

    void requestDevAlarmDetail(Map<String, String> map, Callback callback);

    void requestDevAlarmQuery(Map<String, String> map, Callback callback);

    void requestDevAlarmComfirm(String body, Callback callback);

    void requestDevAlarmClear(String ids, Callback callback);

    void toRequestStationSource(Map<String, String> map, Callback callback);
}
