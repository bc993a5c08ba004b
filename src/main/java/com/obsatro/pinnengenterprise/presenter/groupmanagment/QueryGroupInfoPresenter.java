/*
 * Sends group queries through the model and reports to the view. The three list queries share
 * GroupListCallback, which turns "data" into a GroupItem list; group info is parsed into a
 * GroupInfo entity by CommonCallback. Every network error reports "网络异常" through queryInfoFail,
 * and a server refusal reports a message specific to the query.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.group.GroupInfo;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.model.groupmanagment.QueryGroupInfoModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 查询群组：我的群组、可升级的群组、可共享容量的群组（"data" 为 GroupItem 数组）与群组信息
 */
public class QueryGroupInfoPresenter extends BasePresenter<IQueryGroupInfoView, QueryGroupInfoModel> {
    private String TAG = "QueryGroupInfoPresenter";

    public QueryGroupInfoPresenter() {
        setModel(new QueryGroupInfoModel());
    }

    public void listOfGroup(Map<String, String> params) {
        // Each request gets a fresh callback; the callback holds no state, so concurrent list
        // requests don't interfere.
        model.listOfGroup(params, new GroupListCallback());
    }

    public void listOfUpgradeGroup(Map<String, String> params) {
        model.listOfUpgradeGroup(params, new GroupListCallback());
    }

    public void listOfShareGroup(Map<String, String> params) {
        model.listOfShareGroup(params, new GroupListCallback());
    }

    public void showGroupInfo(Map<String, String> params) {
        // A raw CommonCallback, so onResponse receives a BaseEntity whose success flag was copied
        // from the reply's "success".
        model.showGroupInfo(params, new CommonCallback(GroupInfo.class) {
            @Override
            public void onResponse(BaseEntity data, int i) {
                if (data.isSuccess()) {
                    view.queryInfoSuccess(data);
                } else {
                    view.queryInfoFail("获取群组信息失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // super keeps the failure log line before the view is told.
                super.onError(call, e, i);
                view.queryInfoFail("网络异常");
            }
        });
    }

    /**
     * 是否在该群组中（"data" 为 "1"/"0"）；只报告失败
     */
    public void inGroupOr(Map<String, String> params) {
        model.inGroupOr(params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.queryInfoFail("网络异常");
            }

            @Override
            public void onResponse(String response, int i) {
                L.d(TAG, response);
            }
        });
    }

    private class GroupListCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            view.queryInfoFail("网络异常");
        }

        @Override
        public void onResponse(String response, int i) {
            L.d(TAG, response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optBoolean("success")) {
                    // optString gives the array's JSON text for Gson to parse; if "data" is absent
                    // it gives "", which Gson turns into null, so the view can receive a null
                    // list.
                    List<GroupItem> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<GroupItem>>() {
                    }.getType());
                    view.getGroupListSuccess(list);
                } else {
                    view.queryInfoFail("获取群组失败");
                }
            } catch (JSONException e) {
                // A reply that is not a JSON object is only printed, and the view gets no
                // callback.
                e.printStackTrace();
            }
        }
    }
}
