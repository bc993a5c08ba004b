/*
 * Lists stations, removes a station from a subordinate account and creates a station through
 * CreateStationModel. The list and create calls parse raw String replies with Gson, while removal
 * uses a CommonCallback for ResultInfo. List results reach getData, and removal and creation share
 * createStationSuccess and createStationFail, where a network error gives NET_ERROR and a
 * rejection gives the server's failCode.
 */
package com.obsatro.pinnengenterprise.presenter.stationmanagement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.bean.common.RetMsg;
import com.obsatro.pinnengenterprise.bean.stationmagagement.CreateStationArgs;
import com.obsatro.pinnengenterprise.bean.stationmagagement.StationManagementListInfo;
import com.obsatro.pinnengenterprise.bean.stationmagagement.StationManegementList;
import com.obsatro.pinnengenterprise.model.stationmanagement.CreateStationModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.view.stationmanagement.ICreateStationView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 电站的建立与管理：结果交给界面，失败时 getData(null) 或 createStationFail(错误码)
 */
public class CreateStationPresenter extends BasePresenter<ICreateStationView, CreateStationModel> {

    /**
     * 网络失败的错误码
     */
    public static final int NET_ERROR = -7;

    public CreateStationPresenter() {
        setModel(new CreateStationModel());
    }

    /**
     * 电站列表，交给 getData(StationManagementListInfo)
     */
    public void requestStationList(String requestBody) {
        // A StringCallback is used so the reply can be parsed into StationManegementList and
        // wrapped in the StationManagementListInfo the view expects.
        model.requestStationList(requestBody, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error gives getData(null), the same value as a rejected or empty
                // reply.
                if (view != null) {
                    view.getData(null);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                StationManegementList list = new Gson().fromJson(response, StationManegementList.class);
                // Stays null when Gson yields null, as for an empty body, or when the list reports
                // failure; only a successful list is wrapped.
                StationManagementListInfo info = null;
                if (list != null && list.isSuccess()) {
                    info = new StationManagementListInfo();
                    info.setStationManegementList(list);
                }
                if (view != null) {
                    view.getData(info);
                }
            }
        });
    }

    /**
     * 从下属账号取下电站，成功时 createStationSuccess()
     */
    public void deleteStation(Map<String, String> params) {
        model.deleteStation(params, new CommonCallback<ResultInfo>(ResultInfo.class) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view == null) {
                    return;
                }
                if (response.isSuccess()) {
                    view.createStationSuccess();
                } else {
                    // The cast relies on the callback being built for ResultInfo.class; the
                    // failCode then goes to the same createStationFail the creation flow uses.
                    view.createStationFail(((ResultInfo) response).getFailCode());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (view != null) {
                    view.createStationFail(NET_ERROR);
                }
            }
        });
    }

    // ---- 建站向导 ----

    /**
     * 建站：成功时把服务器给出的电站编码写入 args 并 createStationSuccess()，否则 createStationFail(failCode)
     */
    public void requestCreateStation(final CreateStationArgs args) {
        // args is final so the anonymous callback can write the station code back into it;
        // args.toMap() supplies the request params.
        model.requestCreateStation(args.toMap(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.createStationFail(NET_ERROR);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The TypeToken keeps RetMsg's type argument so data is read as a String; parsing
                // runs before the view check.
                RetMsg<String> result = new Gson().fromJson(response, new TypeToken<RetMsg<String>>() {
                }.getType());
                if (view == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // The code is stored in args before createStationSuccess runs, so the view can
                    // read it from the same args object it passed in.
                    args.setStationCode(result.getData());
                    view.createStationSuccess();
                } else {
                    view.createStationFail(result.getFailCode());
                }
            }
        });
    }
}
