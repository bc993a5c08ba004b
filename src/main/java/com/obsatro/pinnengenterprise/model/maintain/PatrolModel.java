/*
 * Posts to-do process requests to one fixed path, using the NetRequest fetched in the constructor
 * for both sending and cancelling. cancelAllTask targets the full URL built from NetRequest.IP and
 * URL_TODO_PROCESS, and cancelTask passes its tag straight through.
 */
package com.obsatro.pinnengenterprise.model.maintain;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 待办流程（缺陷、巡检）
 */
public class PatrolModel implements BaseModel {

    public static final String URL_TODO_PROCESS = "/process/todoList";
    private NetRequest request;

    public PatrolModel() {
        this.request = NetRequest.getInstance();
    }

    public void requestProcess(Map<String, String> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + URL_TODO_PROCESS, builder, callback);
    }

    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        request.cancelTagRequest(NetRequest.IP + URL_TODO_PROCESS);
    }
}
