/*
 * Builds every request in send and keeps each Call in a list from enqueue until its result is
 * posted to the main thread; cancel by tag uses that list. The tag is the request's full URL
 * string, so cancelling needs the exact address that was sent, query included. Parse errors, HTTP
 * status errors and transport errors all reach the Callback on the main thread. A call cancelled
 * before delivery gets no callback at all.
 */
package com.obsatro.pinnengenterprise.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：以 JSON 提交到 IP + 路径，每个请求以其地址为标签，可按标签取消；
 * 会话 cookie 保存在内存中
 */
public class NetRequest {

    public static final String TAG = "NetRequest";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 服务器地址（含协议，末尾无 "/"），随本地设置的地址变化
     */
    public static String IP = "";

    private static final NetRequest INSTANCE = new NetRequest();

    /**
     * Keyed by host only, so all ports and paths on one host share cookies; each response that
     * sets cookies replaces the whole stored list for its host.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            cookies.put(url.host(), list);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = cookies.get(url.host());
            return list == null ? new ArrayList<Cookie>() : list;
        }
    }).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Calls are added on the caller's thread, removed on the main thread and iterated during
     * cancel; a copy-on-write list lets these overlap.
     */
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    public static NetRequest getInstance() {
        return INSTANCE;
    }

    /**
     * @return 地址格式不正确时为 true
     */
    public static boolean isInvalidUrl(String ip) {
        return HttpUrl.parse(ip) == null;
    }

    public void asynPostJson(String url, Map<String, String> params, Callback callback) {
        send(url, RequestBody.create(JSON, new Gson().toJson(params)), callback);
    }

    /**
     * 以 GET 请求 url，params（可为 null）作为查询参数
     */
    public void asynGet(String url, Map<String, String> params, Callback callback) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Keys and values are appended unencoded in map order, e.g. {page=1} gives
                // "?page=1"; a value containing '&' or '=' would split into extra parameters.
                query.append(query.length() == 0 ? "?" : "&").append(param.getKey()).append('=').append(param.getValue());
            }
        }
        send(url + query, null, callback);
    }

    /**
     * body 为 null 时以 GET 请求
     */
    private void send(String url, RequestBody body, final Callback callback) {
        Request request;
        try {
            // An empty or scheme-less IP makes url() throw here, before any Call exists.
            request = new Request.Builder().url(url).tag(url).method(body == null ? "GET" : "POST", body).build();
        } catch (final IllegalArgumentException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so that a build failure arrives on the main thread like every other
                    // callback, with a null Call.
                    callback.onError(null, e, 0);
                }
            });
            return;
        }
        Call call = client.newCall(request);
        // Added before enqueue so cancelTagRequest can find the call even before a response
        // arrives.
        calls.add(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException and so an onError; for example, a
                    // 500 reply never reaches parseNetworkResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    // Parsing runs on the OkHttp worker thread; only the finished result is handed
                    // to the main thread.
                    final Object result = callback.parseNetworkResponse(response, 0);
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (final Exception e) {
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                } finally {
                    // The response is closed right after parsing, so parseNetworkResponse must
                    // read the body here and not keep it for later.
                    response.close();
                }
            }
        });
    }

    /**
     * 在主线程交付结果；请求在交付前被取消时不交付
     */
    private void deliver(final Call call, final Runnable result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The call is removed before the cancel check, so a cancelled call also leaves the
                // list; a cancel between the response and this point drops the result silently.
                calls.remove(call);
                if (!call.isCanceled()) {
                    result.run();
                }
            }
        });
    }

    /**
     * 取消标签（即请求地址）为 tag 且尚未交付结果的请求
     */
    public void cancelTagRequest(String tag) {
        for (Call call : calls) {
            // Exact string match: a GET with a query string is matched only by its full address,
            // query included.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 以 multipart 表单提交到 IP + path：params 为文本字段，文件在 "file" 字段
     */
    public void postFileWithParams(String path, File file, Map<String, String> params, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params must not be null; each entry becomes one text part, added before the file part.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(IP + path, body.build(), callback);
    }

    /**
     * 以 JSON 字符串提交到 IP + path
     */
    public void asynPostJsonString(String path, String json, Callback callback) {
        send(IP + path, RequestBody.create(JSON, json), callback);
    }

    /**
     * 以表单提交到 url
     */
    public void asynPostForm(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        send(url, body.build(), callback);
    }

    /**
     * 取消所有尚未交付结果的请求
     */
    public void cancelAllRequset() {
        for (Call call : calls) {
            call.cancel();
        }
    }
}
