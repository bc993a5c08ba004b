/*
 * Sends the about-screen requests through NetRequest as JSON posts with the caller's Callback: a
 * system version query and a logout.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class AboutModel implements IAboutModel {
    public static final String TAG = AboutModel.class.getSimpleName();
    private NetRequest netRequest;

    public AboutModel() {
        netRequest = NetRequest.getInstance();
    }


    @Override
    public void getSystemVersion(Callback callback) {
        // Posts an empty parameter map, so the caller supplies only the Callback.
        netRequest.asynPostJson(NetRequest.IP + URL_GET_SYSTEM_VERSION, new HashMap<String, String>(), callback);
    }

    @Override
    public void cancelTask(String tag) {
        netRequest.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        // Passes the same full IP-plus-path string that getSystemVersion posts to.
        cancelTask(NetRequest.IP + URL_GET_SYSTEM_VERSION);
    }

    @Override
    public void requestLoginOut(Map<String, String> builder, Callback callback) {
        // The logout path is written inline here rather than kept as a constant in IAboutModel.
        netRequest.asynPostJson(NetRequest.IP + "/user/loginOut", builder, callback);
    }


}
