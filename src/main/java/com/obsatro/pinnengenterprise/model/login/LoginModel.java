/*
 * Builds the login-stage requests. Each method fills a new HashMap of string parameters and posts
 * it as JSON through the NetRequest singleton to NetRequest.IP plus an ILoginModel path, leaving
 * the reply to the caller's Callback. Besides the interface methods, it adds authority, user
 * resource and identity lookups keyed by a numeric user id, and a domain lookup that takes no
 * parameters.
 */
package com.obsatro.pinnengenterprise.model.login;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

public class LoginModel implements ILoginModel {
    public static final String TAG = LoginModel.class.getSimpleName();
    private NetRequest request;
    public static final String RELOGIN= "reLogin";
    public LoginModel() {
        request = NetRequest.getInstance();
    }

    @Override
    public void cancelAllTask() {
        request.cancelTagRequest(NetRequest.IP+ ILoginModel.URL_LOGIN);
        request.cancelTagRequest(NetRequest.IP+ ILoginModel.URL_AUTH);
        request.cancelTagRequest(NetRequest.IP+ ILoginModel.LOGO_TITLE);
        request.cancelTagRequest(NetRequest.IP+ ILoginModel.URL_GET_DOMIAN);
        request.cancelTagRequest(NetRequest.IP+ ILoginModel.URL_USER_SRC);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void login(String loginName, String password, Callback callback) {

        HashMap<String, String> loginMap = new HashMap<>();
        // The body holds three keys: loginName, password, and a pinnetCloud entry whose value is
        // its own name.
        loginMap.put("loginName", loginName);
        loginMap.put("password", password);
        //该字段固定传默认值
        loginMap.put("pinnetCloud", "pinnetCloud");
        // request.getInstance().IP reads the same static NetRequest.IP as the other methods, so
        // the instance call does not change the address.
        request.asynPostJson(request.getInstance().IP+URL_LOGIN, loginMap, callback);

    }

    @Override
    public void getLogoAndTitle(String type,Callback callback) {
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("type", type);
        request.asynPostJson(request.getInstance().IP + LOGO_TITLE, loginMap, callback);
    }

    //上送参数 userid：用户ID
    public void getAuth(long userId, Callback callback) {

        HashMap<String, String> loginMap = new HashMap<>();
        // The id is sent as its decimal string under the lowercase key "userid", so 1024 becomes
        // "1024"; this key differs from the USERID constant "userId".
        loginMap.put("userid", String.valueOf(userId));


        request.asynPostJson(NetRequest.IP + URL_AUTH, loginMap, callback);
    }

    public void getDomianById( Callback callback) {

        HashMap<String, String> loginMap = new HashMap<>();


        // The map is posted with no entries.
        request.asynPostJson(NetRequest.IP + URL_GET_DOMIAN, loginMap, callback);
    }

    //上送参数 userid：用户ID
    public void getUserSrcById(long id,Callback callback) {

        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("userid", String.valueOf(id));

        request.asynPostJson(NetRequest.IP + URL_USER_SRC, loginMap, callback);
    }

    //上送参数 userid：用户ID
    public void getIdentification(long userId, Callback callback) {

        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("userid", String.valueOf(userId));


        request.asynPostJson(NetRequest.IP + URL_IDENTIFICATION, loginMap, callback);
    }


}
