/*
 * Holds the user-account endpoints and posts each request as JSON to the current server address
 * through one private helper, so every call is tagged by IP plus its path. Profile edits and
 * password changes share the one update path and differ only in the parameters sent. cancelAllTask
 * walks URLS and cancels each tag in turn.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 用户信息与账号的请求，均以 JSON 提交到 NetRequest.IP + 路径；资料与密码的修改走通用的用户更新路径
 */
public class UserInfoModel implements IChangePswModel {

    /**
     * Paths relative to NetRequest.IP; each one is also the tail of the tag its request carries.
     */
    public static final String URL_USER_INFO = "/user/getUserInfo";
    public static final String URL_USER_PWD_BACK = "/user/userPwdBack";
    public static final String URL_USER_SEND_EMAIL = "/user/sendEmail";
    public static final String URL_QUERY_USERS_BY_LOGIN_NAME = "/user/queryUsersByLoginName";
    public static final String URL_VALID_ACCOUNT = "/user/validAccount";
    public static final String URL_VALID_VER_CODE = "/user/validVerCode";
    public static final String URL_LOGIN_OUT = "/user/loginOut";
    public static final String URL_SUBORDINATE_USER = "/user/querySubordinateUser";
    public static final String URL_DELETE_USER = "/user/deleteSubordinateUser";
    public static final String URL_CREATE_USER = "/user/createSubordinateUser";
    public static final String URL_UPDATE_SUBUSER = "/user/updateSubordinateUser";

    /**
     * cancelAllTask 取消的请求；退出登录不在其中，界面关闭后它仍要送达
     */
    private static final String[] URLS = {URL_USER_INFO, URL_USERUPDATEINFO, URL_USER_PWD_BACK, URL_USER_SEND_EMAIL,
            URL_QUERY_USERS_BY_LOGIN_NAME, URL_VALID_ACCOUNT, URL_VALID_VER_CODE, URL_SUBORDINATE_USER,
            URL_DELETE_USER, URL_CREATE_USER, URL_UPDATE_SUBUSER};

    /**
     * The shared singleton, so cancelling a tag here also stops a request to the same address
     * started by any other model.
     */
    private final NetRequest request = NetRequest.getInstance();

    /**
     * The tag is built from IP at send time and cancelAllTask rebuilds it from IP at cancel time,
     * so both must see the same address for the cancel to match.
     */
    private void post(String path, Map<String, String> params, Callback callback) {
        request.asynPostJson(NetRequest.IP + path, params, callback);
    }

    public void requestUserInfo(Map<String, String> params, Callback callback) {
        post(URL_USER_INFO, params, callback);
    }

    /**
     * 修改用户名、登录名、电话或邮箱
     */
    public void requestChangeUserInfo(Map<String, String> params, Callback callback) {
        post(URL_USERUPDATEINFO, params, callback);
    }

    @Override
    public void requestChangeUserPassword(Map<String, String> params, Callback callback) {
        // Same path as requestChangeUserInfo; the two requests differ only in the keys placed in
        // params.
        post(URL_USERUPDATEINFO, params, callback);
    }

    public void requestUserPwdBack(Map<String, String> params, Callback callback) {
        post(URL_USER_PWD_BACK, params, callback);
    }

    public void requestUserSendEmail(Map<String, String> params, Callback callback) {
        post(URL_USER_SEND_EMAIL, params, callback);
    }

    public void requestQueryUsersByLoginName(Map<String, String> params, Callback callback) {
        post(URL_QUERY_USERS_BY_LOGIN_NAME, params, callback);
    }

    public void requestValidAccount(Map<String, String> params, Callback callback) {
        post(URL_VALID_ACCOUNT, params, callback);
    }

    public void requestValidVerCode(Map<String, String> params, Callback callback) {
        post(URL_VALID_VER_CODE, params, callback);
    }

    public void requestLoginOut(Map<String, String> params, Callback callback) {
        post(URL_LOGIN_OUT, params, callback);
    }

    public void requestSubordinateUser(Map<String, String> params, Callback callback) {
        post(URL_SUBORDINATE_USER, params, callback);
    }

    public void requestDeleteUser(Map<String, String> params, Callback callback) {
        post(URL_DELETE_USER, params, callback);
    }

    public void requestCreateUser(Map<String, String> params, Callback callback) {
        post(URL_CREATE_USER, params, callback);
    }

    public void requestUpdatesubuserUser(Map<String, String> params, Callback callback) {
        post(URL_UPDATE_SUBUSER, params, callback);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        // Each cancel stops only calls whose result has not yet been delivered; finished tags are
        // ignored.
        for (String url : URLS) {
            cancelTask(NetRequest.IP + url);
        }
    }
}
