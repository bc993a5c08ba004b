/*
 * Declares the password-change request, which is posted to the user-update path with string
 * parameters built by the caller.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public interface IChangePswModel extends BaseModel {
    String URL_USERUPDATEINFO = "/user/userUpdateInfo";

    void requestChangeUserPassword(Map<String, String> builder, Callback callback);

}
