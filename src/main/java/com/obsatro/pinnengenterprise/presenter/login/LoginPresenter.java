/*
 * Chains three requests, each started only after the previous one succeeds. Login stores the user
 * fields and starts the rights request, which stores the rights list and string and starts the
 * identification request; that request stores the review status and only then calls loginSuccess.
 * Each step is a Step callback, so a refusal shows the server's message, any transport or parse
 * failure shows "netError", and either ends the chain. Logo and title are fetched separately
 * through CommonCallback.
 */
package com.obsatro.pinnengenterprise.presenter.login;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.user.login.AuthBean;
import com.obsatro.pinnengenterprise.bean.user.login.LogoAndTitle;
import com.obsatro.pinnengenterprise.model.login.ILoginModel;
import com.obsatro.pinnengenterprise.model.login.LoginModel;
import com.obsatro.pinnengenterprise.model.login.UserAuth;
import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.BasePresenter;
import com.obsatro.pinnengenterprise.utils.JSONReader;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.view.login.ILoginView;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;

/**
 * 登录：登录成功后依次取权限与认证状态，存入 LocalData，再通知界面
 */
public class LoginPresenter extends BasePresenter<ILoginView, LoginModel> implements ILoginPresenter {

    /**
     * One code used both for transport errors and for replies that fail inside a step.
     */
    private static final String NET_ERROR = "netError";

    public LoginPresenter() {
        setModel(new LoginModel());
    }

    @Override
    public void doLogin(String userName, String pwd) {
        model.login(userName, pwd, new Step() {
            @Override
            void onData(JSONObject json) throws Exception {
                // getJSONObject throws when "data" is missing or not an object; Step catches the
                // exception and reports "netError".
                JSONReader data = new JSONReader(json.getJSONObject("data"));
                int userId = data.getInt(ILoginModel.USERID);
                LocalData.getInstance().setUserId(userId);
                LocalData.getInstance().setUserMode(data.getString("userMode"));
                LocalData.getInstance().setCurrency(data.getString("currency"));
                LocalData.getInstance().setcustServiceOr(data.getBoolean("custServiceOr"));
                LocalData.getInstance().setMasterIsOr(data.getBoolean("masterIsOr"));
                // Runs only after the login fields are stored; a throw above skips it and so ends
                // the chain.
                requestAuth(userId);
            }
        });
    }

    private void requestAuth(final int userId) {
        model.getAuth(userId, new Step() {
            @Override
            void onData(JSONObject json) {
                // A missing "data" gives "" and Gson returns null, so the loop below throws and
                // Step reports "netError".
                List<AuthBean> auths = new Gson().fromJson(json.optString("data"), new TypeToken<List<AuthBean>>() {
                }.getType());
                UserAuth.getInstance().setAuthList(auths);
                StringBuilder rights = new StringBuilder();
                for (AuthBean auth : auths) {
                    // For example, names "a", "b", "c" give "a,b,c"; an empty list stores "".
                    rights.append(rights.length() == 0 ? "" : ",").append(auth.getName());
                }
                LocalData.getInstance().setRightString(rights.toString());
                requestIdentification(userId);
            }
        });
    }

    private void requestIdentification(int userId) {
        model.getIdentification(userId, new Step() {
            @Override
            void onData(JSONObject json) throws Exception {
                // A missing "data" or "status" throws here, and the view gets "netError" even
                // though the server accepted the login.
                LocalData.getInstance().setAccountReviewStatus(json.getJSONObject("data").getString("status"));
                view.loginSuccess();
            }
        });
    }

    @Override
    public void cancelLg() {
        // Only calls not yet delivered stop; because each step is started from the previous step's
        // callback, cancelling the pending step ends the chain.
        model.cancelAllTask();
        model.cancelTask(NetRequest.IP + ILoginModel.URL_IDENTIFICATION);
    }

    @Override
    public void getLogoAndTitle(String type) {
        model.getLogoAndTitle(type, new CommonCallback<LogoAndTitle>(LogoAndTitle.class) {
            @Override
            public void onResponse(BaseEntity response, int id) {
                if (view != null) {
                    // A refusal is passed as null; getLogoAndTitleFailed is reached only through
                    // onError.
                    view.getLogoAndTitleSuccess(response.isSuccess() ? response : null);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (view != null) {
                    // HTTP status failures also land here, e.g. with the message "request failed,
                    // response code is 404".
                    view.getLogoAndTitleFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 登录的一步：成功时 onData，服务器拒绝时把它的提示交给界面，网络错误时 "netError"
     */
    private abstract class Step extends StringCallback {

        /**
         * Receives the whole reply object; any exception it throws is reported as "netError".
         */
        abstract void onData(JSONObject json) throws Exception;

        @Override
        public void onResponse(String response, int id) {
            // Replies that arrive after the view has detached are dropped, so no later step
            // starts.
            if (view == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                if (json.optBoolean("success")) {
                    onData(json);
                } else {
                    // optString gives "" when "message" is absent.
                    view.loginFailed(json.optString("message"));
                }
            } catch (Exception e) {
                view.loginFailed(NET_ERROR);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (view != null) {
                view.loginFailed(NET_ERROR);
            }
        }
    }
}
