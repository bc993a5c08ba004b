/*
 * Sends one search-by-group-number request and maps the reply to the view. A success flag yields
 * the parsed GroupItem list through getData, a refusal yields "该群组不存在", and a network error yields
 * "网络异常".
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.group.GroupItem;
import com.obsatro.pinnengenterprise.model.groupmanagment.SearchGroupModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 按群号搜索群组，"data" 为 GroupItem 数组；群组不存在时服务器返回失败
 */
public class SearchGroupPresenter extends BasePresenter<ISearchGroupView, SearchGroupModel> {
    private String TAG = "SearchGroupPresenter";

    public SearchGroupPresenter() {
        setModel(new SearchGroupModel());
    }

    public void searchGroup(Map<String, String> params) {
        model.searchGroup(params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.getDataFail("网络异常");
            }

            @Override
            public void onResponse(String response, int i) {
                L.d(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                        // Gson parses the JSON text of "data"; a missing "data" gives "" and so a
                        // null list.
                        List<GroupItem> list = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<GroupItem>>() {
                        }.getType());
                        view.getData(list);
                    } else {
                        // Every refusal is reported as "group not found", whatever message the
                        // server sent.
                        view.getDataFail("该群组不存在");
                    }
                } catch (JSONException e) {
                    // An unparseable reply only prints a stack trace, leaving the view without a
                    // callback.
                    e.printStackTrace();
                }
            }
        });
    }
}
