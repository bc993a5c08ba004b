/*
 * Contract for station data requests: each request takes a parameter map and reports through a
 * CommonCallback, while cancellation comes from BaseModel. Implementations pick the endpoint for
 * each method; the interface fixes no URLs and no call order.
 */
package com.obsatro.pinnengenterprise.model.homepage;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;

import java.util.Map;

/**
 * 电站数据请求
 */
public interface IStationReq extends BaseModel {
    void requestRealKpi(Map<String, String> params, CommonCallback networkCallback);

    void requestBulidCount(Map<String, String> params, CommonCallback networkCallback);

    void requestPoorComplete(Map<String, String> params, CommonCallback networkCallback);

    void requestEquivalentHour(Map<String, String> params, CommonCallback networkCallback);

    void requestSocialContribution(Map<String, String> params, CommonCallback networkCallback);

    void requestRealTimeAlarmKpi(Map<String, String> params, CommonCallback networkCallback);

    void requestStationStatusAll(Map<String, String> params, CommonCallback networkCallback);

    void requestStationRank(Map<String, String> params, CommonCallback networkCallback);
}
