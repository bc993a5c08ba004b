/*
 * Loads and saves company information through PimformationModel using raw String callbacks; the
 * shared Result class parses the JSON reply, checks its success flag and routes failures to
 * IPimformationView.dealFailCode, leaving each request only its success step.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import com.obsatro.pinnengenterprise.model.personal.PimformationModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;

/**
 * 企业资料：查看（data 的 JSON 文本交给 view.getData）与保存
 */
public class PimformationPresenter extends BasePresenter<IPimformationView, PimformationModel> {

    public PimformationPresenter() {
        setModel(new PimformationModel());
    }

    public void getCompanyImformation() {
        model.getCompanyImformation(new Result() {
            @Override
            void onSuccess(JSONObject json) {
                // optString returns the data field as text, an object value being given as its
                // JSON text and a missing field as "".
                view.getData(json.optString("data"));
            }
        });
    }

    public void updateImformation(Map<String, String> map) {
        model.updateImformation(map, new Result() {
            @Override
            void onSuccess(JSONObject json) {
                view.updateSuccess();
            }
        });
    }

    /**
     * Non-static inner class so it can reach the presenter's view; onSuccess only runs after the
     * view null check in onResponse.
     */
    private abstract class Result extends StringCallback {

        abstract void onSuccess(JSONObject json);

        @Override
        public void onError(Call call, Exception e, int id) {
            if (view != null) {
                view.dealFailCode("网络异常");
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (view == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                // A missing success field reads as false, so such a reply goes to dealFailCode
                // with its message, or "" when that is absent.
                if (json.optBoolean("success")) {
                    onSuccess(json);
                } else {
                    view.dealFailCode(json.optString("message"));
                }
            } catch (JSONException e) {
                // A body that is not JSON gets the same fixed text as a network error.
                view.dealFailCode("网络异常");
            }
        }
    }
}
