/*
 * Sends group-update requests and the join-question query through the model and reports to the
 * view. Both updates share UpdateCallback, which passes "data" as a string on success and its own
 * fail message on refusal. Network errors on all three calls report "网络异常" through
 * updateGroupFail.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import com.obsatro.pinnengenterprise.model.groupmanagment.UpdateGroupModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;

/**
 * 修改群组：群资料、加群方式与问题；查询加群问题（"data" 为 [{id, question, answer}]）
 */
public class UpdateGroupPresenter extends BasePresenter<IUpdateGroupView, UpdateGroupModel> {
    private String TAG = "UpdateGroupPresenter";

    public UpdateGroupPresenter() {
        setModel(new UpdateGroupModel());
    }

    public void listOfQuestion(Map<String, String> params) {
        model.listOfQuestion(params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.updateGroupFail("网络异常");
            }

            @Override
            public void onResponse(String response, int i) {
                L.d(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        // A missing or non-array "data" becomes an empty array, so on success the
                        // view always gets a non-null array.
                        view.listOfQuestions(array == null ? new JSONArray() : array);
                    } else {
                        view.updateGroupFail("获取加群问题失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateGroupJoinWay(String json) {
        // Takes a ready JSON string from the caller, unlike the map used for group info.
        model.updateGroupJionWay(json, new UpdateCallback("设置加群方式失败"));
    }

    public void updateGroupInfo(Map<String, String> params) {
        model.updateGroupInfo(params, new UpdateCallback("修改群组信息失败"));
    }

    private class UpdateCallback extends StringCallback {
        private final String failMessage;

        UpdateCallback(String failMessage) {
            this.failMessage = failMessage;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // The exception is discarded; only the fixed message reaches the view.
            view.updateGroupFail("网络异常");
        }

        @Override
        public void onResponse(String response, int i) {
            L.d(TAG, response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optBoolean("success")) {
                    // optString returns "" when "data" is absent, so the view gets an empty
                    // string, not null.
                    view.updateGroupSuccess(jsonObject.optString("data"));
                } else {
                    view.updateGroupFail(failMessage);
                }
            } catch (JSONException e) {
                // Only printed; the view gets no callback for a non-JSON reply.
                e.printStackTrace();
            }
        }
    }
}
