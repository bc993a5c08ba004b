/*
 * Posts the two join-related requests through the shared NetRequest singleton: a join registration
 * sent as a ready JSON string, and a membership check sent from a parameter map. Each request is
 * answered asynchronously through the caller's callback.
 */
package com.obsatro.pinnengenterprise.model.groupmanagment;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 加入组
 */

public class ApplyGroupModel implements BaseModel {
    String URL_SEND_JOIN_REGIST = "/group/sendJoinRegist";
    String URL_IN_GROUP_OR = "/group/inGroupOr";
    private NetRequest request;

    public ApplyGroupModel(){
        request = NetRequest.getInstance();
    }

    /**
     * The path goes to asynPostJsonString bare, without the NetRequest.IP prefix that inGroupOr
     * adds.
     */
    public void sendJoinRegist(String requestBodyJsonString, Callback networkCallback) {
        request.asynPostJsonString(URL_SEND_JOIN_REGIST, requestBodyJsonString, networkCallback);
    }

    public void inGroupOr(Map<String ,String> params, Callback callback){
        request.asynPostJson(NetRequest.IP + URL_IN_GROUP_OR,params,callback);
    }

    @Override
    public void cancelAllTask() {

    }

    @Override
    public void cancelTask(String tag) {

    }
}
