/*
 * HTTP callback that turns the response body into text and hands it to subclasses. A successful
 * reply goes to onSuccess with that text, and any error reported to onError goes to onFailed with
 * its exception.
 */
package com.obsatro.pinnengenterprise.bean.common;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 以文本交出返回内容：成功时 onSuccess(返回的文本)，网络或服务器错误时 onFailed
 */
public abstract class LogCallBack extends Callback<String> {

    protected abstract void onFailed(Exception e);

    protected abstract void onSuccess(String response);

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read in full as a string here; an OkHttp body can be consumed only once, so
        // nothing else can read it afterwards.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailed(e);
    }

    @Override
    public void onResponse(String response, int id) {
        onSuccess(response);
    }
}
