/*
 * Sends group join requests through ApplyGroupModel and turns each JSON reply into either
 * applySuccess or applyFail on the attached view. The reply is parsed with org.json, and its
 * top-level success flag chooses the branch. A JSONException is only printed, so the view gets no
 * callback for a reply that cannot be parsed.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import android.text.TextUtils;

import com.obsatro.pinnengenterprise.model.groupmanagment.ApplyGroupModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyGroupPresenter extends BasePresenter<IApplyGroupView, ApplyGroupModel> {
    private String TAG = "ApplyGroupPresenter";

    public ApplyGroupPresenter() {
        setModel(new ApplyGroupModel());
    }

    /**
     * Posts the join registration JSON. The view must still be attached when the reply arrives,
     * because both callbacks use it without a null check.
     */
    public void sendJoinRegist(String json) {

        model.sendJoinRegist(json, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.applyFail("网络异常");
            }

            @Override
            public void onResponse(String response, int i) {
                L.d(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                        // optString yields an empty string when data is missing, so applySuccess
                        // then receives "". Otherwise data is read as an object and its failCode
                        // is passed as the success payload.
                        if (TextUtils.isEmpty(jsonObject.optString("data"))) {
                            view.applySuccess(jsonObject.optString("data"));
                        } else {
                            JSONObject data = jsonObject.optJSONObject("data");
                            view.applySuccess(data.optString("failCode"));

                        }
                    } else {
                        view.applyFail("申请失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the server's data string on success. On failure it passes an empty message, so the
     * view cannot tell this failure apart by its text.
     */
    public void inGroupOr(Map<String, String> params) {
        model.inGroupOr(params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                view.applyFail("网络异常");
            }

            @Override
            public void onResponse(String response, int i) {

                L.d(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                        view.applySuccess(jsonObject.optString("data"));

                    } else {
                        view.applyFail("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
