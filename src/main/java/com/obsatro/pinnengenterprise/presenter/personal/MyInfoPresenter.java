/*
 * Presenter that carries personal-account actions from a screen to the server and hands each
 * outcome back to the view. The actions are loading and editing user info, changing or recovering
 * a password, looking up and sending email, checking accounts and verification codes, uploading an
 * avatar, counting pending upgrades, logging out, and listing, creating, updating or deleting
 * subordinate users. Many methods first test the stored user mode: in "demo" mode they build a
 * bean locally and deliver it at once, otherwise they start an asynchronous request through the
 * model or NetRequest. Each response is turned into a bean by CommonCallback, by manual JSONObject
 * reads, or by Gson, and then goes to the view's shared getData entry. Network failures pass null
 * to getData in every method except logout, so the view must treat null as failure and tell
 * results apart by bean type or tag.
 */
package com.obsatro.pinnengenterprise.presenter.personal;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ResultInfo;
import com.obsatro.pinnengenterprise.bean.common.LogCallBack;
import com.obsatro.pinnengenterprise.bean.common.RetMsg;
import com.obsatro.pinnengenterprise.bean.personmanagement.CreateMaserUser;
import com.obsatro.pinnengenterprise.bean.personmanagement.DeleteMaserUser;
import com.obsatro.pinnengenterprise.bean.personmanagement.HeaherImagePathBean;
import com.obsatro.pinnengenterprise.bean.personmanagement.SubordinateUser;
import com.obsatro.pinnengenterprise.bean.personmanagement.SubordinateUserBean;
import com.obsatro.pinnengenterprise.bean.personmanagement.UpdataMaserUser;
import com.obsatro.pinnengenterprise.bean.update.UpdateCountInfo;
import com.obsatro.pinnengenterprise.bean.user.info.UserInfo;
import com.obsatro.pinnengenterprise.model.personal.UserInfoModel;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.JSONReader;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.obsatro.pinnengenterprise.view.personal.IMyInfoView;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view and model fields come from BasePresenter. Callbacks run after the request returns, so
 * they test view for null before using it.
 */
public class MyInfoPresenter extends BasePresenter<IMyInfoView, UserInfoModel> {


    /**
     * Tag for the Android Log calls in the user-info, change and password handlers.
     */
    public static final String TAG = MyInfoPresenter.class.getSimpleName();

    public MyInfoPresenter() {
        // Installs the model that most request methods dereference. Only uploadAttachment and
        // requestTodoUpgradeCount bypass it and call NetRequest directly.
        setModel(new UserInfoModel());
    }


    /**
     * 请求UserInfo数据的方法
     *
     * @param params
     */
    public void doRequestUserInfo(Map<String, String> params) {
        // The literal-first equals treats a null user mode as non-demo, so the real request is
        // sent. In demo mode the bean reaches the view synchronously, before this method returns.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            UserInfo userInfo = new UserInfo();
            userInfo.fillSimulationData(null);
            view.getData(userInfo);
        } else {
            //真实数据流程
            model.requestUserInfo(params, new CommonCallback<UserInfo>(UserInfo.class) {
                // The class token passed to CommonCallback tells it which bean type to build. The
                // parsed result arrives in onResponse as a BaseEntity.
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Failure is logged, shown as a toast, and then reported as null so the screen
                    // can leave its loading state.
                    Log.e(TAG, "request UserInfo failed " + e);
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                @Override
                public void onResponse(BaseEntity response, int id) {
                    // Whatever CommonCallback parsed is forwarded unchanged. The view must
                    // recognise a UserInfo by its type.
                    if (view != null) {
                        view.getData(response);
                    }
                }
            });
        }
    }

    /**
     * 修改UserInfo数据的方法
     *
     * @param params
     */
    public void doRequestChangeUserInfo(Map<String, String> params) {
        // Same demo/real split as doRequestUserInfo, but the result type is ResultInfo, so the
        // view receives a different bean class for an edit than for a load.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            ResultInfo resultBean = new ResultInfo();
            resultBean.fillSimulationData(null);
            view.getData(resultBean);
        } else {
            //真实数据流程
            model.requestChangeUserInfo(params, new CommonCallback<ResultInfo>(ResultInfo.class) {
                // Errors follow the same log, toast and null sequence as the user-info load.
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "request ResultInfo failed " + e);
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                @Override
                public void onResponse(BaseEntity response, int id) {
                    // The view gets the parsed ResultInfo as a BaseEntity and must inspect it for
                    // success itself.
                    if (view != null) {
                        view.getData(response);
                    }
                }
            });
        }
    }


    /**
     * 修改用户密码的方法
     *
     * @param params
     */
    public void doRequestChangeUserPassword(Map<String, String> params) {
        // The password change shares the ResultInfo handling of doRequestChangeUserInfo. Because
        // both deliver the same bean type, the view cannot tell these two results apart by type
        // alone.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            ResultInfo resultBean = new ResultInfo();
            resultBean.fillSimulationData(null);
            view.getData(resultBean);
        } else {
            //真实数据流程
            model.requestChangeUserPassword(params, new CommonCallback<ResultInfo>(ResultInfo.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The log text is the same as in the info-change handler, so log lines alone
                    // do not show which request failed.
                    Log.e(TAG, "request ResultInfo failed " + e);
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                @Override
                public void onResponse(BaseEntity response, int id) {
                    if (view != null) {
                        view.getData(response);
                    }
                }
            });
        }
    }


    /**
     * 通过UserID 修改用户密码的方法然后邮件网到邮箱
     *
     * @param params
     */
    public void doRequestUserPwdBack(Map<String, String> params) {
        // In demo mode a simulated ResultInfo is returned and no request is made.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            ResultInfo resultBean = new ResultInfo();
            resultBean.fillSimulationData(null);
            view.getData(resultBean);
        } else {
            // A raw Callback is used so the body can be read as text and parsed by hand rather
            // than through CommonCallback.
            model.requestUserPwdBack(params, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The whole body is read as a String once here. That String becomes the Object
                    // passed to onResponse.
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    // A null body is treated like a failure, but without the toast.
                    if (response == null) {
                        if (view != null) {
                            view.getData(null);
                        }
                        return;
                    }
                    ResultInfo resultBean = new ResultInfo();
                    JSONObject json;
                    try {
                        // The cast holds because parseNetworkResponse above always returns a
                        // String.
                        json = new JSONObject((String) response);
                        JSONReader jsonReader = new JSONReader(json);
                        // Only the "success" flag is copied. Any other field in the reply is
                        // ignored, so retMsg and data stay unset.
                        resultBean.setSuccess(jsonReader.getBoolean("success"));
                        if (view != null) {
                            view.getData(resultBean);
                        }
                    } catch (JSONException e) {
                        // On malformed JSON the stack trace is printed and the view is not called
                        // at all.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 发送邮件的方法
     *
     * @param params
     */
    public void doRequestUserSendEmail(Map<String, String> params, final String tag) {
        // The caller's tag is copied into the result so that a view issuing several email sends
        // can match each reply to its request.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            ResultInfo resultBean = new ResultInfo();
            resultBean.setTag(tag);
            resultBean.fillSimulationData(null);
            view.getData(resultBean);
        } else {
            // StringCallback hands the body over directly as a String, so no parseNetworkResponse
            // override is needed.
            model.requestUserSendEmail(params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response == null) {
                        if (view != null) {
                            view.getData(null);
                        }
                        return;
                    }
                    // The raw reply is written under NetRequest's log tag.
                    L.d(NetRequest.TAG, "doRequestUserSendEmail: " + response);
                    ResultInfo resultBean = new ResultInfo();
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        JSONReader jsonReader = new JSONReader(json);
                        // Here the success flag is read from the "data" field rather than
                        // "success". For example, a reply whose data is true gives success true.
                        resultBean.setSuccess(jsonReader.getBoolean("data"));
                        // The tag is set on the real path too, so demo and real results carry it
                        // the same way.
                        resultBean.setTag(tag);
                        if (view != null) {
                            view.getData(resultBean);
                        }
                    } catch (JSONException e) {
                        // On a parse error only a log line is written, and the view receives no
                        // callback.
                        Log.e(TAG, "onResponse: " + e.toString());
                    }
                }
            });
        }
    }

    /**
     * 通过账号 获取邮箱的方法
     *
     * @param params
     */
    public void doRequestQueryUsersByLoginName(Map<String, String> params) {
        // Looks up the account by login name so the view can learn which email address belongs to
        // it.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            ResultInfo resultBean = new ResultInfo();
            resultBean.fillSimulationData(null);
            view.getData(resultBean);
        } else {
            // As with password recovery, the body is taken as raw text and parsed manually.
            model.requestQueryUsersByLoginName(params, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    // A null body yields null for the view, which differs from the empty-result
                    // case below.
                    if (response == null) {
                        if (view != null) {
                            view.getData(null);
                        }
                        return;
                    }
                    ResultInfo resultBean = new ResultInfo();
                    // Pre-set to null, but it is only read after assignment inside the try block.
                    JSONObject json = null;
                    try {
                        json = new JSONObject((String) response);
                        JSONReader jsonReader = new JSONReader(json);
                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array, which leads to the catch, and then the view is not called.
                        JSONArray jsonArray = jsonReader.getJSONArray("data");
                        // Only the first matching user is used, and its "mail" value is passed
                        // back through retMsg. An empty array gives the view an unsuccessful result.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // If the first entry has no "mail" key, getString throws, so no result
                            // reaches the view even though a user was found.
                            String email = jsonObject.getString("mail");
                            resultBean.setSuccess(true);
                            resultBean.setRetMsg(email);
                        }
                        if (view != null) {
                            view.getData(resultBean);
                        }
                    } catch (JSONException e) {
                        // Parse failures are only printed.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 验证账号是否存在的方法
     *
     * @param params
     */
    public void doRequestValidAccount(Map<String, String> params) {
        // Checks whether an account exists. The server's data string is forwarded alongside the
        // success flag.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            ResultInfo resultBean = new ResultInfo();
            resultBean.fillSimulationData(null);
            view.getData(resultBean);
        } else {
            // The body is read as raw text, the same way as in the other manual-parse handlers.
            model.requestValidAccount(params, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (response == null) {
                        if (view != null) {
                            view.getData(null);
                        }
                        return;
                    }
                    ResultInfo resultBean = new ResultInfo();
                    JSONObject json;
                    try {
                        json = new JSONObject((String) response);
                        JSONReader jsonReader = new JSONReader(json);
                        // Both fields are required: if either "data" or "success" is absent, the
                        // JSONException path is taken and the view gets nothing.
                        String dataString = jsonReader.getString("data");
                        boolean success = jsonReader.getBoolean("success");
                        resultBean.setSuccess(success);
                        // The data string is passed through unparsed, and the view decides how to
                        // interpret it.
                        resultBean.setData(dataString);
                        if (view != null) {
                            view.getData(resultBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 验证验证码的方法
     *
     * @param params
     */
    public void doRequestValidVerCode(Map<String, String> params, final String tag) {
        // The tag is copied into the result so the view can tell which code check this reply
        // answers.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            ResultInfo resultBean = new ResultInfo();
            resultBean.setTag(tag);
            resultBean.fillSimulationData(null);
            view.getData(resultBean);
        } else {
            // Raw-text callback, parsed by hand as in doRequestUserPwdBack.
            model.requestValidVerCode(params, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (response == null) {
                        if (view != null) {
                            view.getData(null);
                        }
                        return;
                    }
                    ResultInfo resultBean = new ResultInfo();
                    JSONObject json;
                    try {
                        json = new JSONObject((String) response);
                        JSONReader jsonReader = new JSONReader(json);
                        // The flag comes from "success", unlike doRequestUserSendEmail, which
                        // reads it from "data".
                        resultBean.setSuccess(jsonReader.getBoolean("success"));
                        // The tag is set only after the JSON parse succeeds, so malformed replies
                        // carry no tag and reach no view callback.
                        resultBean.setTag(tag);
                        if (view != null) {
                            view.getData(resultBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * 上传头像
     *
     * @param picturePath
     */
    public void uploadAttachment(String picturePath, HashMap<String, String> params) {
        // Avatar upload has no demo branch and always goes to the network when the file exists.
        File file = new File(picturePath);
        // The "userid" value is placed both in the URL query and in the form params. If the key is
        // absent, string concatenation inserts "null", giving "/user/uploadImg?userid=null". With
        // "42", the path becomes "/user/uploadImg?userid=42".
        String id = params.get("userid");

        // A missing local file is reported through uploadResult(false) without sending anything.
        if (!file.exists()) {
            L.e(NetRequest.TAG, "there is no image file!");
            if (view != null) {
                view.uploadResult(false);
            }
            return;
        }

        // The path is given without NetRequest.IP, unlike requestTodoUpgradeCount, so
        // postFileWithParams receives a relative path.
        NetRequest.getInstance().postFileWithParams("/user/uploadImg" + "?userid=" + id,
                file, params, new LogCallBack() {
                    @Override
                    public void onFailed(Exception e) {
                        // Transport failures go through getData(null), not uploadResult, so the
                        // view must watch both callbacks for upload outcomes.
                        L.e(NetRequest.TAG, "Upload File Error: ", e);
                        ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                        if (view != null) {
                            view.getData(null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        L.d(NetRequest.TAG, "Upload File Response: " + response);
                        // Returning here skips parsing when there is no view to notify.
                        if (view == null) {
                            return;
                        }

                        try {
                            // The anonymous TypeToken subclass supplies the RetMsg type to Gson.
                            // No generic argument is given, so the data value is whatever shape
                            // Gson produces.
                            Type type = new TypeToken<RetMsg>() {
                            }.getType();
                            RetMsg retMsg = new Gson().fromJson(response, type);

                            // Success needs three conditions at once: isSuccess true, failCode 0,
                            // and data that arrived as a string. For example, a string data value
                            // with a failCode of 1 still reports failure.
                            if (retMsg.isSuccess() && retMsg.getFailCode() == 0 && retMsg.getData() instanceof String) {
                                // The view gets two calls in order: first uploadResult(true), then
                                // getData with a HeaherImagePathBean holding the returned string.
                                view.uploadResult(true);

                                HeaherImagePathBean bean = new HeaherImagePathBean();
                                bean.setData((String) retMsg.getData());
                                view.getData(bean);

                            } else {
                                view.uploadResult(false);
                            }
                        } catch (Exception e) {
                            // Any exception, such as a null RetMsg from an empty body, ends here,
                            // and the view receives neither callback.
                            Log.e("error", e + "");
                        }
                    }
                });
    }

    /**
     * 手动请求待办升级数量
     */
    public void requestTodoUpgradeCount() {
        // Demo mode returns a simulated ResultInfo, while the real path parses into
        // UpdateCountInfo, so the view sees different bean types in the two modes.
        if ("demo".equals(LocalData.getInstance().getUserMode())) {
            ResultInfo resultBean = new ResultInfo();
            resultBean.fillSimulationData(null);
            view.getData(resultBean);
        } else {
            //真实数据
            Map<String, String> params = new HashMap<String, String>();
            // The request sends an empty parameter map. The full URL is built from NetRequest.IP,
            // unlike the relative upload path.
            NetRequest.getInstance().asynPostJson(NetRequest.IP + "/upgrade/getTodoUpgradeCount", params, new CommonCallback<UpdateCountInfo>(UpdateCountInfo.class) {
                // These methods override CommonCallback's handlers even without the @Override
                // annotation.
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
                    if (view != null) {
                        view.getData(null);
                    }
                }

                // The parsed UpdateCountInfo arrives typed as BaseEntity.
                public void onResponse(BaseEntity response, int id) {
                    if (view != null) {
                        view.getData(response);
                    }
                }
            });
        }
    }

    /**
     * 请求退出登录的方法
     */
    public void doRequestLoginOut() {
        // Logout has no demo branch and never calls the view. It sends an empty parameter map.
        model.requestLoginOut(new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown, so setCleanAdvice is not reset.
                ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));

            }

            @Override
            public void onResponse(String response, int id) {
                L.d("LoginOut", "LoginOut" + response);
                // The response body is only logged, not checked. Any reply, whatever its content,
                // resets the clean-advice flag to false.
                LocalData.getInstance().setCleanAdvice(false);
            }
        });
    }

    /**
     * 查询下属用户的方法
     */
    public void doSubordinateUserData(HashMap<String, String> params) {
        // LogCallBack provides onFailed and onSuccess, which receive the body as a String.
        model.requestSubordinateUser(params, new LogCallBack() {

            @Override
            protected void onFailed(Exception e) {
                if (view != null) {
                    view.getData(null);
                }
            }

            @Override
            protected void onSuccess(String response) {
                Gson gson = new Gson();

                JSONObject json;
                try {
                    json = new JSONObject(response);
                    JSONReader jsonReader = new JSONReader(json);
                    // The body is read twice: once through JSONObject to test "success", then
                    // again through Gson to build the typed list.
                    boolean success = jsonReader.getBoolean("success");

                    if (success) {
                        // The anonymous subclass keeps the nested generic arguments at runtime, so
                        // Gson builds SubordinateUserBean objects rather than generic maps.
                        Type type = new TypeToken<RetMsg<List<SubordinateUserBean>>>() {
                        }.getType();
                        RetMsg<List<SubordinateUserBean>> retMsg = gson.fromJson(response, type);
                        List<SubordinateUserBean> subordinateUserBeans = retMsg.getData();
                        SubordinateUser subordinateUser = new SubordinateUser();
                        // The list is wrapped in SubordinateUser so the view can recognise this
                        // result by its class.
                        subordinateUser.setDataList(subordinateUserBeans);
                        if (view != null) {
                            view.getData(subordinateUser);
                        }
                    } else {
                        // A reply with success false is reported as null, the same signal as a
                        // transport failure.
                        if (view != null) {
                            view.getData(null);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the view is not called.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除下属用户的方法
     */
    public void toDeleteSubuserData(HashMap<String, String> params) {
        // Deletes a subordinate user and forwards the server's reply as a DeleteMaserUser.
        model.requestDeleteUser(params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The error is logged and then null is sent, with no toast here, unlike the
                // personal-info methods.
                Log.e("toDeleteSubuserData", e.toString());

                if (view != null) {
                    view.getData(null);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("toCreateSubusserData", response.toString());
                Gson gson = new Gson();
                // A non-null body is mapped whole by Gson, while a null body is reported as null.
                if (response != null) {
                    // Field names in the reply must match DeleteMaserUser for Gson to fill them,
                    // and unmatched fields stay at their defaults.
                    DeleteMaserUser deleteMaserUser = gson.fromJson(response, DeleteMaserUser.class);
                    if (view != null) {
                        view.getData(deleteMaserUser);
                    }
                } else {
                    if (view != null) {
                        view.getData(null);
                    }
                }
            }
        });
    }

    /**
     * 新建下属用户的方法
     */
    public void toCreateSubusserData(HashMap<String, String> params) {
        // Creates a subordinate user, following the same StringCallback-plus-Gson shape as the
        // delete method.
        model.requestCreateUser(params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures send null to the view without a toast.
                Log.e("toCreateSubusserData", e.toString());

                if (view != null) {
                    view.getData(null);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("toCreateSubusserData", response.toString());
                Gson gson = new Gson();
                if (response != null) {
                    // The whole body becomes a CreateMaserUser, which the view can tell apart from
                    // delete and update results by its type.
                    CreateMaserUser createMaserUser = gson.fromJson(response, CreateMaserUser.class);
                    if (view != null) {
                        view.getData(createMaserUser);
                    }
                } else {
                    if (view != null) {
                        view.getData(null);
                    }
                }
            }
        });
    }

    /**
     * 修改下属用户的方法
     */
    public void doUpdatesubuserUser(HashMap<String, String> params) {
        // Updates a subordinate user with the same handling as create and delete, returning an
        // UpdataMaserUser.
        model.requestUpdatesubuserUser(params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors are logged under the method's name before null is delivered.
                Log.e("doUpdatesubuserUser", e.toString());

                if (view != null) {
                    view.getData(null);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("doUpdatesubuserUser", response.toString());
                Gson gson = new Gson();
                if (response != null) {
                    // Gson maps the reply directly onto UpdataMaserUser, and the view interprets
                    // its contents.
                    UpdataMaserUser updataMaserUser = gson.fromJson(response, UpdataMaserUser.class);
                    if (view != null) {
                        view.getData(updataMaserUser);
                    }
                } else {
                    if (view != null) {
                        view.getData(null);
                    }
                }

            }
        });
    }

}
