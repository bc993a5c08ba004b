/*
 * Declares the requests for station status data: a status list, a current-power comparison and two
 * power charts. Each method takes caller-built string parameters and a Callback for the
 * asynchronous reply.
 */
package com.obsatro.pinnengenterprise.model.maintain.stationstate;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * Description: 电站状态接口定义
 */
public interface IStationStateModel extends BaseModel {

    /**
     * These are relative paths with no host; the models in this package join such paths to
     * NetRequest.IP before posting.
     */
    String URL_STATIONSTATELIST = "/station/stationStatusList";
    String URL_STATIONCOMPARECURPOWER = "/station/stationCompareCurPower";
    String URL_PERPOWERRATIOCHART = "/station/perPowerRatioChart";
    String URL_PERMWPOWRCHART = "/station/perMwPowerChart";


    /**
     * 电站状态列表
     */
    void requestStationStateList(Map<String, String> builder, Callback callback);

    /**
     * 电站当前功率对比
     */
    void requestStationCompareCurPower(Map<String, String> builder, Callback callback);

    /**
     * 功率比图表
     */
    void requestPerPowerRatioChart(Map<String, String> builder, Callback callback);

    /**
     * 每MW功率图表
     */
    void requestPerMwPowerChart(Map<String, String> builder, Callback callback);
}
