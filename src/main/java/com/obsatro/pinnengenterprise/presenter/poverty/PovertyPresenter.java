/*
 * Loads the poverty target list through PovertyModel and gives IPovertyView.loadPovertyData the
 * PoorList on success, and null both when the server rejects the request and after a network
 * error, so the view cannot tell those cases apart.
 */
package com.obsatro.pinnengenterprise.presenter.poverty;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.poverty.PoorList;
import com.obsatro.pinnengenterprise.model.poverty.PovertyModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.view.extra.IPovertyView;

import java.util.Map;

import okhttp3.Call;

/**
 * 扶贫对象列表：失败时交给界面 null
 */
public class PovertyPresenter extends BasePresenter<IPovertyView, PovertyModel> {

    public PovertyPresenter() {
        setModel(new PovertyModel());
    }

    public void doRequestPovertyList(Map<String, String> params) {
        model.requestPovertyList(params, new CommonCallback<PoorList>(PoorList.class) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view != null) {
                    // Only a successful reply is cast to PoorList; a rejected one becomes null.
                    view.loadPovertyData(response.isSuccess() ? (PoorList) response : null);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (view != null) {
                    view.loadPovertyData(null);
                }
            }
        });
    }

    /**
     * Delegates to the model's cancelAllTask; no view call is made here.
     */
    public void cancelAll() {
        model.cancelAllTask();
    }
}
