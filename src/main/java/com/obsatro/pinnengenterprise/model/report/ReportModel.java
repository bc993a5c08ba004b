/*
 * Posts the KPI list and KPI chart queries as JSON to the current server, each tagged by its full
 * address; cancelAllTask stops both, and cancelTask stops one tag given by the caller.
 */
package com.obsatro.pinnengenterprise.model.report;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 报表：按日、月、年、总统计的指标列表与图表
 */
public class ReportModel implements BaseModel {

    public static final String URL_KPI_LIST = "/station/kpiList";
    public static final String URL_KPI_CHART = "/station/kpiChart";

    private NetRequest request = NetRequest.getInstance();

    public void requestKpiList(Map<String, String> params, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_KPI_LIST, params, callback);
    }

    public void requestKpiChart(Map<String, String> params, Callback callback) {
        // Chart and list are separate calls with separate tags, so cancelling one leaves the
        // other's pending result to arrive.
        request.asynPostJson(NetRequest.IP + URL_KPI_CHART, params, callback);
    }

    @Override
    public void cancelAllTask() {
        request.cancelTagRequest(NetRequest.IP + URL_KPI_LIST);
        request.cancelTagRequest(NetRequest.IP + URL_KPI_CHART);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }
}
