/*
 * Declares the login and logo-and-title requests next to the server paths for them and for the
 * authority, domain, user resource and identity queries. LoginModel prefixes each path with
 * NetRequest.IP before posting.
 */
package com.obsatro.pinnengenterprise.model.login;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

public interface ILoginModel extends BaseModel{
    void login(String loginName, String password, Callback callback);

    String URL_LOGIN = "/user/login";
    /**
     * These are key names, not request paths.
     */
    String TOKENID = "tokenId";
    String USERID = "userId";
    String LOGO_TITLE = "/enterpriseInfo/getLogoAndTitle";
    void getLogoAndTitle(String type, Callback callback);

    //获取权限信息
    String URL_AUTH = "/role/queryUserRolSrc";

    //获取用户域信息
    String URL_GET_DOMIAN = "/domain/getUserDomain";

    //获取用户角色信息
    String URL_USER_SRC = "/user/queryUserSrc";

    //获取用户身份 安装商 还是用户
    String URL_IDENTIFICATION = "/owersRegister/queryIdentification";
}
