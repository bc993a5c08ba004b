/*
 * Declares the about-screen model: a system version query that takes no parameters, and a logout
 * request that takes a string map. Both reply through a Callback.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public interface IAboutModel extends BaseModel {
    String URL_GET_SYSTEM_VERSION = "/enterpriseInfo/getSystemVersion";

    /**
     * 查询版本信息
     */
    void getSystemVersion(Callback callback);

    void requestLoginOut(Map<String, String> builder, Callback callback);
}
