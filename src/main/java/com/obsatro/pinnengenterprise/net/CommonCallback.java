/*
 * NetRequest runs parseNetworkResponse on the OkHttp thread to build the entity, then hands the
 * result to onResponse on the main thread. Any exception thrown while parsing goes to onError
 * instead.
 */
package com.obsatro.pinnengenterprise.net;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.log.L;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 把服务器返回的 {"success","data","failCode","message"} 解析为 clazz 的实体：
 * success 写入实体；data 为对象（或内容为对象的字符串）时把它交给 parseJson，否则交给整个返回
 */
public abstract class CommonCallback<T extends BaseEntity> extends Callback<BaseEntity> {

    private final Class<T> clazz;

    public CommonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public BaseEntity parseNetworkResponse(Response response, int id) throws Exception {
        JSONObject json = new JSONObject(response.body().string());
        // clazz needs an accessible no-argument constructor; otherwise the exception thrown here
        // reaches onError.
        T entity = clazz.newInstance();
        boolean success = json.optBoolean("success");
        entity.setSuccess(success);
        Object data = json.opt("data");
        // For example, data "{\"id\":1}" becomes a JSONObject, while data "[1,2]" or "ok" stays a
        // string and the whole reply is parsed.
        if (data instanceof String && ((String) data).trim().startsWith("{")) {
            data = new JSONObject((String) data);
        }
        entity.parseJson(data instanceof JSONObject ? (JSONObject) data : json);
        entity.setServerRet(success ? ServerRet.OK : ServerRet.FAIL);
        return entity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Only logs; subclasses that override this call super to keep the log line.
        L.e(NetRequest.TAG, clazz.getSimpleName() + " request failed: " + e);
    }

    /**
     * 也供原始类型（new CommonCallback(X.class)）的使用者覆盖
     */
    @Override
    public abstract void onResponse(BaseEntity response, int id);
}
