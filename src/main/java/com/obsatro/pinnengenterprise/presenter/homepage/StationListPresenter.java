/*
 * Requests the station list and hands the view a StationList entity on success, or null on a
 * refusal or an error, so the view handles both kinds of failure the same way.
 */
package com.obsatro.pinnengenterprise.presenter.homepage;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.station.kpi.StationList;
import com.obsatro.pinnengenterprise.model.homepage.StationListModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.view.homepage.station.IStationListView;

import java.util.Map;

import okhttp3.Call;

/**
 * 电站列表：失败时交给界面 null
 */
public class StationListPresenter extends BasePresenter<IStationListView, StationListModel> {

    public StationListPresenter() {
        setModel(new StationListModel());
    }

    public void requestStationList(Map<String, String> params) {
        model.requestStationList(params, new CommonCallback<StationList>(StationList.class) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view != null) {
                    // The cast holds because this callback was built with StationList.class, so
                    // parseNetworkResponse created a StationList.
                    view.getStationListData(response.isSuccess() ? (StationList) response : null);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Keeps the base log line before the view is told.
                super.onError(call, e, id);
                if (view != null) {
                    view.getStationListData(null);
                }
            }
        });
    }
}
