/*
 * Connects an InstallerRegistratView to InstallerRegistratModelIm for registration, password,
 * station, ESN, verification-code and phone-change requests. Each public method passes its
 * parameter map to one model request and answers asynchronously in that request's callback. Raw
 * response strings go to view.getData, parsed entities go to view.getBeanData, and failures go to
 * view.getDataFiled with a marker such as "error", "errorCode" or "changeError". A few methods
 * read the JSON success flag themselves. The verification-code path also shows toasts, and the
 * phone-change path can trigger a re-login. The model is installed once in the constructor, and
 * view and model are inherited BasePresenter fields.
 */
package com.obsatro.pinnengenterprise.presenter.login;

import android.text.TextUtils;
import android.widget.EditText;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.common.BindStationToGroud;
import com.obsatro.pinnengenterprise.bean.common.BindStationToGroudBase;
import com.obsatro.pinnengenterprise.bean.common.PromotionWordBean;
import com.obsatro.pinnengenterprise.logger104.utils.Log;
import com.obsatro.pinnengenterprise.model.login.InstallerRegistratModelIm;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.obsatro.pinnengenterprise.view.login.InstallerRegistratView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only doInstrallerRegist comes from the implemented interface; every other request method is
 * public on this class alone and is called on it directly.
 */
public class InstallerRegisterPredenterIm extends BasePresenter<InstallerRegistratView, InstallerRegistratModelIm> implements InstrallerRegistPresenter {

    /**
     * Log tag used by getErrorInfo.
     */
    public static final String TAG = InstallerRegisterPredenterIm.class.getSimpleName();

    /**
     * Installs the model at construction, so every request method can use model without a null
     * check; view is not set here and may be null whenever a callback runs, which is why each
     * delivery to it is guarded.
     */
    public InstallerRegisterPredenterIm() {
        setModel(new InstallerRegistratModelIm());
    }

    /**
     * Sends the installer registration form. A transport failure reaches the view twice: first
     * getErrorInfo's message through getDataFiled, then getData("error"). A null or empty body
     * goes to getDataFiled("error"), and only a non-empty body reaches getData.
     */
    public void doInstrallerRegist(Map<String, String> paras) {
        model.doInstallerRegistrat(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getErrorInfo(e);
                if (view != null) {
                    view.getData("error");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (view != null) {
                    // TextUtils.isEmpty also rejects "", unlike the plain null checks in the other
                    // methods, so an empty body here counts as a failure rather than data.
                    if (!TextUtils.isEmpty(response)) {
                        Log.d("InstallerRegisterPredenterIm", response);
                        view.getData(response);
                    } else {
                        view.getDataFiled("error");
                    }
                }
            }
        });
    }

    /**
     * Forwards a password reset or change request. A transport failure is reported through
     * getData("error"), the same channel as a real response body, so the view can only tell the
     * two apart by the string's value.
     */
    public void forgetPwdAndModifyPwd(Map<String, String> paras) {
        model.requestForgetPwd(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.getData("error");
                }
                L.e("forgetPwdAndModifyPwd", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.e("forgetPwdAndModifyPwd", response);
                if (view != null) {
                    // Only null is rejected here; an empty body is passed to getData unchanged.
                    if (response != null) {
                        view.getData(response);
                    } else {
                        view.getDataFiled("error");
                    }
                }

            }
        });
    }

    /**
     * Owner registration: the raw response goes to getData, and a transport failure or null body
     * goes to getDataFiled("error"); the JSON is not inspected here.
     */
    public void requestOwersRegisterPer(Map<String ,String>paras){
        model.requestOwersRegister(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.getDataFiled("error");
                }
                L.e("requestOwersRegisterPer", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.e("requestOwersRegisterPer", response);
                if (view != null) {
                    if (response != null) {
                        view.getData(response);
                    } else {
                        view.getDataFiled("error");
                    }
                }

            }
        });
    }
    /**
     * Handled exactly like requestOwersRegisterPer, including its log tag, but sent through the
     * model's requestYunRegister.
     */
    public void requestYunRegisterPer(Map<String ,String>paras){
    model.requestYunRegister(paras, new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (view != null) {
                view.getDataFiled("error");
            }
            L.e("requestOwersRegisterPer", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            L.e("requestOwersRegisterPer", response);
            if (view != null) {
                if (response != null) {
                    view.getData(response);
                } else {
                    view.getDataFiled("error");
                }
            }

        }
    });
}
    /**
     * Adds a station with the same raw-string handling: the body goes to getData, and a failure or
     * null body goes to getDataFiled("error").
     */
    public void requestAddStationYun(Map<String ,String>paras){
        model.requestToAddStation(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.getDataFiled("error");
                }
                L.e("requestAddStationYun", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.e("requestAddStationYun", response);
                if (view != null) {
                    if (response != null) {
                        view.getData(response);
                    } else {
                        view.getDataFiled("error");
                    }
                }

            }
        });
    }

    /**
     * Checks an ESN and reports every outcome through getDataFiled, successes included. It sends
     * "successCheckEsn" when success is true, the whole response body when success is false, and
     * "error" otherwise, so the view must tell these apart by value.
     */
    public void requesCheckEsn(Map<String ,String>paras, final EditText editText){
        model.requestCheckEsnYun(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.getDataFiled("error");
                }
                L.e("requesCheckEsn", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.e("requesCheckEsn", response);
                if (view != null) {
                    if (response != null) {
                         try {
                          // A body that is not a JSON object throws here and ends in
                          // getDataFiled("error").
                          JSONObject jsonObject=new JSONObject(response);
                          // getBoolean throws when "success" is missing or not boolean; the
                          // view then gets "error" as for a failed request.
                          if(!jsonObject.getBoolean("success")){
                              view.getDataFiled(response);
                          }else{
                              view.getDataFiled("successCheckEsn");
                          }
                        } catch (JSONException e) {
                        e.printStackTrace();
                        view.getDataFiled("error");
                        }

                    } else {
                        view.getDataFiled("error");
                    }
                }

            }
        });
    }

    /**
     * Requests promotion text through a CommonCallback built with PromotionWordBean.class, so
     * onResponse receives a BaseEntity instead of a string and passes it to getBeanData; a null
     * entity becomes getDataFiled("error").
     */
    public void requesPromotionWord(Map<String ,String>paras){
        model.getPromotionWord(paras, new CommonCallback(PromotionWordBean.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.getDataFiled("error");
                }
                L.e("requesPromotionWord", e.toString());
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view != null) {
                    if(response!=null){
                        if (view != null) {
                            view.getBeanData(response);
                        }
                    }else {
                        if (view != null) {
                            view.getDataFiled("error");
                        }
                    }

                }

            }
        });
    }
    /**
     * Station count and profit request, handled like the other raw-string calls: body to getData,
     * failure or null to getDataFiled("error").
     */
    public void requesStationNumAndPro(Map<String ,String>paras){
        model.requestStationNumAndProfit(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.getDataFiled("error");
                }
                L.e("requesStationNumAndPro", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                L.e("requesStationNumAndPro", response);
                if (view != null) {
                    if (response != null) {
                        view.getData(response);
                    } else {
                        view.getDataFiled("error");
                    }
                }

            }
        });
    }

    /**
     * Same entity-based flow as requesPromotionWord, with PinYunPicBean.class handed to
     * CommonCallback.
     */
    public void requesPicInfor(Map<String ,String>paras){
        model.requestPicInfor(paras, new CommonCallback(PinYunPicBean.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.getDataFiled("error");
                }
                L.e("requesPicInfor", e.toString());
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
                if(response!=null){
                    if (view != null) {
                        view.getBeanData(response);
                    }
                }else {
                    if (view != null) {
                        view.getDataFiled("error");
                    }
                }
            }
        });
    }

    /**
     * Binds a station to a group and reports every failure as "errorCode". The response is rebuilt
     * by hand into a BindStationToGroud wrapped in a BindStationToGroudBase, which is passed to
     * getBeanData whether success is true or false.
     */
    public void bindStationToGroud(Map<String ,String>paras){
        model.requestBindStationToGrop(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.e("requestBindStationToGrop", e.toString());
                if (view != null) {
                    view.getDataFiled("errorCode");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                L.e("requestBindStationToGrop", response);
                if(response!=null){
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                       BindStationToGroudBase bindStationToGroudBase=new BindStationToGroudBase();
                        BindStationToGroud  bindStationToGroud=new BindStationToGroud();
                        // The opt calls do not throw for absent keys. For example, a body of {}
                        // yields success false, failCode "" and data "", so only a body that is
                        // not a JSON object reaches the catch.
                        bindStationToGroud.setSuccess(jsonObject.optBoolean("success"));
                        bindStationToGroud.setFailCode(jsonObject.optString("failCode"));
                        bindStationToGroud.setData(jsonObject.optString("data"));
                        bindStationToGroudBase.setBindStationToGroud(bindStationToGroud);
                        if (view != null) {
                            view.getBeanData(bindStationToGroudBase);
                        }else {
                            if (view != null) {
                                view.getDataFiled("errorCode");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.getDataFiled("errorCode");
                        }
                    }
                }else {
                    if (view != null) {
                        view.getDataFiled("errorCode");
                    }
                }

            }
        });
    }
    /**
     * Requests a verification code. Any failure, including a false success flag, sends
     * getDataFiled("errorCode") and shows a toast. A true success flag produces no view call and
     * no toast, so success is signalled to the view only by the absence of an error.
     */
    public void requestErificationCodePer(Map<String,String>paras){
        model.requestErificationCode(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.e("requestErificationCodePer", e.toString());
                // The toast uses the application context, so it still appears when view is null.
                ToastUtil.showMessage(MyApplication.getContext().getResources().getString(
                        R.string.get_erification_code_fail));
                if (view != null) {
                    view.getDataFiled("errorCode");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                L.e("requestErificationCodePer", response);
                if(response!=null){
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // Example: {"success":false,"data":"2"} sends "errorCode" to the view,
                        // then the one_minute toast below. getBoolean throws if success is missing
                        // or not boolean, which lands in the catch with the generic failure toast.
                        if (!jsonObject.getBoolean("success")) {
                            if (view != null) {
                                view.getDataFiled("errorCode");
                            }
                            // The "data" code picks the toast: "0", "2", "3" and "5" each have
                            // their own message, and any other value uses the generic failure
                            // text. getString throws when "data" is absent, so the catch below
                            // shows the generic text in that case.
                            if("0".equals(jsonObject.getString("data"))){
                                ToastUtil.showMessage(MyApplication.getContext().getResources().getString(
                                        R.string.this_phone_not_regist));
                            }else if("2".equals(jsonObject.getString("data"))){
                                ToastUtil.showMessage(MyApplication.getContext().getResources().getString(
                                        R.string.one_minute));
                            }else  if("3".equals(jsonObject.getString("data"))){
                                ToastUtil.showMessage(MyApplication.getContext().getResources().getString(
                                        R.string.one_day_not_code));
                            }else if("5".equals(jsonObject.getString("data"))){
                                ToastUtil.showMessage(MyApplication.getContext().getResources().getString(
                                        R.string.this_phone_have_regist));
                            }else {
                                ToastUtil.showMessage(MyApplication.getContext().getResources().getString(
                                        R.string.get_erification_code_fail));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.getDataFiled("errorCode");
                        }
                        ToastUtil.showMessage(MyApplication.getContext().getResources().getString(
                                R.string.get_erification_code_fail));
                    }
                }else {
                    if (view != null) {
                        view.getDataFiled("errorCode");
                    }
                    ToastUtil.showMessage(MyApplication.getContext().getResources().getString(
                            R.string.get_erification_code_fail));
                }

            }
        });
    }

    /**
     * Submits a phone number change. When the success flag is true, it calls MyApplication.reLogin
     * with the modify-success message and does not notify the view. Every other outcome, including
     * a transport error, an empty body or bad JSON, becomes getDataFiled("changeError").
     */
    public void requestChangePhone(Map<String,String>paras){
        model.requestChangePhone(paras, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.getDataFiled("changeError");
                }

            }
            @Override
            public void onResponse(String response, int id) {
                L.d("changePhone",response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("success")) {
                            MyApplication.reLogin(MyApplication.getContext().getResources().getString(R.string
                                    .massage_modify_success));

                        }else if (view != null) {
                            view.getDataFiled("changeError");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.getDataFiled("changeError");
                        }
                    }
                }else {
                    if (view != null) {
                        view.getDataFiled("changeError");
                    }
                }
            }
        });
    }


    /**
     * Turns a transport exception into a view message, tested in order. A message containing
     * "Socket closed" yields an empty string, a toString containing "SocketTimeout" yields the
     * timeout text, and anything else yields the generic network error.
     */
    private void getErrorInfo(Exception e) {
        L.e(TAG, "getError: e" + e);
        // getMessage can be null, so it is checked before contains. toString includes the
        // exception's class name, so a SocketTimeoutException matches the second test even when
        // its message is null.
        if (e.getMessage() != null && e.getMessage().contains("Socket closed")) {
            if (view != null) {
                view.getDataFiled("");
            }
        } else if (e.toString().contains("SocketTimeout")) {
            if (view != null) {
                view.getDataFiled(MyApplication.getContext().getString(R.string.request_time_out));
            }
        } else {
            if (view != null) {
                view.getDataFiled(MyApplication.getContext().getString(R.string.net_error_2));
            }
        }
    }
}
