/*
 * Drives paid group creation: it creates a payment order, builds a PayReq from the Tencent open
 * SDK out of the fields the server returns, queries the order state, uploads a group image and
 * creates the group. Each step calls CreateGroupModel with a StringCallback and maps the JSON
 * reply onto one ICreateGroupView method. The presenter keeps no state beyond the inherited view
 * and model, so the order of the steps is left to the caller.
 */
package com.obsatro.pinnengenterprise.presenter.groupmanagment;

import android.text.TextUtils;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.model.groupmanagment.CreateGroupModel;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupPresenter extends BasePresenter<ICreateGroupView, CreateGroupModel> {
    private String TAG = "CreateGroupPresenter";

    public CreateGroupPresenter() {
        setModel(new CreateGroupModel());
    }

    /**
     * Requests a payment order. On success the reply's data must hold appid, noncestr, package,
     * partnerid, prepayid, sign and timestamp, plus orderNo.
     */
    public void createOrder(Map<String, String> params) {
        model.createOrder(params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Network errors and unsuccessful replies send the same message to
                // createOrderFail.
                view.createOrderFail("创建订单失败");
            }

            @Override
            public void onResponse(String response, int i) {
                L.d(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                        // data is read with optString and parsed again, which works whether the
                        // server sends it as a nested object or as JSON text. Each field is copied
                        // into the PayReq unchanged.
                        JSONObject data = new JSONObject(jsonObject.optString("data"));
                        PayReq req = new PayReq();
                        req.appId = data.optString("appid");
                        req.nonceStr = data.optString("noncestr");
                        req.packageValue = data.optString("package");
                        req.partnerId = data.optString("partnerid");
                        req.prepayId = data.optString("prepayid");
                        req.sign = data.optString("sign");
                        req.timeStamp = data.optString("timestamp");
                        view.createOrderSuccess(req, data.optString("orderNo"));
                    } else {
                        view.createOrderFail("创建订单失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void queryOrder(Map<String, String> params) {
        model.queryOrder(params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.queryOrderFail("网络异常");
            }

            @Override
            public void onResponse(String response, int i) {
                L.d(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On failure only failCode 2017 reaches the view. Any other failure code
                    // produces no callback at all.
                    if (jsonObject.optBoolean("success")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // trade_state_desc and trade_state are passed in the same order as the
                        // view's description and state parameters.
                        view.queryOrderSuccess(data.optString("trade_state_desc"), data.optString("trade_state"));
                    } else {
                        if (jsonObject.optInt("failCode")==2017){
                            view.queryOrderFail("你已在新版本操作过，请升级当前版本");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void uploadGroupImg(Map<String, String> params, String imgPath) {
        // A null path stops before any request and shows the select-image toast instead of calling
        // uploadResult.
        if (imgPath == null) {
            ToastUtil.showMessage(R.string.select_image);
            return;
        }
        File file = new File(imgPath);
        model.uploadGroupImg(params, file, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.uploadResult("");
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                        // An empty string is the failure value, so a successful reply with empty
                        // data is reported as "u" to keep it distinct from a failure.
                        view.uploadResult(TextUtils.isEmpty(jsonObject.optString("data")) ? "u" : jsonObject.optString("data"));
                    } else {
                        view.uploadResult("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the other replies in this class, a JSONException here still notifies the view, with
     * an empty failCode.
     */
    public void createGroup(Map<String, String> params) {
        model.createGroup(params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.createGroupFail("网络异常");
            }

            @Override
            public void onResponse(String response, int i) {
                L.d(TAG, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                        view.createGroupSuccess(jsonObject.optString("data"));
                    } else {
                        // On failure "data" holds a JSON string with failCode; if it does not,
                        // the failure is reported without a code.
                        JSONObject data = new JSONObject(jsonObject.optString("data"));
                        view.createGroupFail(data.optString("failCode"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.createGroupFail("");
                }
            }
        });
    }
}
