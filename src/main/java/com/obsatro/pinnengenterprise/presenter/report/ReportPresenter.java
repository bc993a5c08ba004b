/*
 * Sends the KPI list and KPI chart requests through ReportModel, each with a ReportCallback typed
 * to its entity, so IReportView.getReportData receives a StationReportKpiList or
 * StationKpiChartList and must tell them apart by type.
 */
package com.obsatro.pinnengenterprise.presenter.report;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.report.StationKpiChartList;
import com.obsatro.pinnengenterprise.bean.report.StationReportKpiList;
import com.obsatro.pinnengenterprise.model.report.ReportModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.view.report.IReportView;

import java.util.Map;

import okhttp3.Call;

/**
 * 报表：每个请求只回一次界面，成功交给 getReportData，服务器拒绝时交 null，网络失败时 resetData
 */
public class ReportPresenter extends BasePresenter<IReportView, ReportModel> {

    public ReportPresenter() {
        setModel(new ReportModel());
    }

    public void doRequestKpiList(Map<String, String> params) {
        model.requestKpiList(params, new ReportCallback<>(StationReportKpiList.class));
    }

    public void doRequestKpiChart(Map<String, String> params) {
        model.requestKpiChart(params, new ReportCallback<>(StationKpiChartList.class));
    }

    /**
     * Inner class so it can reach the view; the diamond in the request methods infers T from the
     * class literal passed in.
     */
    private class ReportCallback<T extends BaseEntity> extends CommonCallback<T> {

        ReportCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onResponse(BaseEntity response, int id) {
            if (view != null) {
                // A rejected reply is passed as null rather than the entity, while a network error
                // calls resetData instead, so the view can separate the two.
                view.getReportData(response.isSuccess() ? response : null);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            if (view != null) {
                view.resetData();
            }
        }
    }
}
