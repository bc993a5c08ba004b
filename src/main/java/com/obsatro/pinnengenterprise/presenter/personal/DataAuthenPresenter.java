/*
 * Submits data-authentication details and fetches a user's identification record through the
 * model, reporting results to the view. Each callback checks that view is non-null before using
 * it, so replies that arrive after the view has gone are dropped. Failures reach the view as fixed
 * text through dealFailCode.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import com.obsatro.pinnengenterprise.model.personal.DataAutnenModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DataAuthenPresenter extends BasePresenter<IDataAuthenView, DataAutnenModel> {
    String TAG = "DataAuthenPresenter";

    public DataAuthenPresenter() {
        setModel(new DataAutnenModel());
    }


    /**
     * Reports success or one of two fixed failure texts: a network-failure text from onError, or a
     * submit-failure text when the flag is false or the JSON is invalid.
     */
    public void submitMessage(Map<String, String> map) {
        model.submitMessage(map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.dealFailCode("网络异常");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Only the success flag is read. A body that fails to parse counts as a failed
                // submission.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (view != null) {
                        boolean isSuccess = jsonObject.optBoolean("success");
                        if (isSuccess) {
                            view.submitMessageSuccess();
                        } else {
                            view.dealFailCode("提交失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (view != null) {
                        view.dealFailCode("提交失败");
                    }
                }
            }
        });
    }

    /**
     * On success, the "data" field is passed to the view as a string through optString. When
     * success is false, or the JSON is invalid, the view gets no call and dealFailCode is not
     * used.
     */
    public void getIdentification(long userId){
        model.getIdentification(userId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.dealFailCode("网络异常");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                L.d(TAG,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                   boolean success= jsonObject.optBoolean("success");
                    // Both conditions are needed: a false success flag, or a detached view, skips
                    // the getData call entirely.
                    if (success&& view!= null){
                        view.getData(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
