/*
 * Sends each request as a form post rather than as JSON. It looks up NetRequest.getInstance() on
 * every call instead of keeping it in a field, and passes the caller's map and CommonCallback
 * through unchanged.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.CommonCallback;
import com.obsatro.pinnengenterprise.net.NetRequest;

import java.util.Map;

public class MyInfoReq implements IMyInfoReq {

    @Override
    public void requestUserInfo(Map<String, String> builder, CommonCallback callback) {
        NetRequest.getInstance().asynPostForm("", builder, callback);
    }

    @Override
    public void requestMessageCount(Map<String, String> builder, CommonCallback callback) {
        NetRequest.getInstance().asynPostForm("", builder, callback);
    }

    @Override
    public void requestStationPhoto(Map<String, String> builder, CommonCallback callback) {
        NetRequest.getInstance().asynPostForm("", builder, callback);
    }
}
