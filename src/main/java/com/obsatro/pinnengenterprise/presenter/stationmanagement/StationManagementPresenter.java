/*
 * Loads an account's stations with their devices through StationManagementModel and passes
 * IStationManagementView.getStationDevList the StationDevList on success, or null when the server
 * rejects the request or the network fails.
 */
package com.obsatro.pinnengenterprise.presenter.stationmanagement;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.stationmagagement.StationDevList;
import com.obsatro.pinnengenterprise.model.stationmanagement.StationManagementModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.view.stationmanagement.IStationManagementView;

import java.util.Map;

import okhttp3.Call;

/**
 * 电站管理：账号的电站及其设备，失败时交给界面 null
 */
public class StationManagementPresenter extends BasePresenter<IStationManagementView, StationManagementModel> {

    public StationManagementPresenter() {
        setModel(new StationManagementModel());
    }

    /**
     * params go to the model unchanged; on a network error the base onError runs before the view
     * gets null.
     */
    public void requestStationDevList(Map<String, String> params) {
        model.requestStationDevList(params, new CommonCallback<StationDevList>(StationDevList.class) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view != null) {
                    // Only a successful reply is cast and passed on; a rejected one becomes null.
                    view.getStationDevList(response.isSuccess() ? (StationDevList) response : null);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (view != null) {
                    view.getStationDevList(null);
                }
            }
        });
    }
}
