/*
 * Changes a group's settings: its join way, sent as a ready JSON string, and its information, sent
 * from a parameter map; it also queries the group's question list. All calls go through the shared
 * NetRequest singleton and return before the server answers.
 */
package com.obsatro.pinnengenterprise.model.groupmanagment;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 更新组信息
 */

public class UpdateGroupModel implements BaseModel {
    String URL_UPDATE_GROUP_INFO = "/group/updateGroupInfo";
    String URL_UPDATE_GROUP_JION_WAY = "/group/updateGroupJoinType";
    String URL_LIST_OF_QUESTION = "/group/listOfQuestion";

    private NetRequest request;

    public UpdateGroupModel(){
        request = NetRequest.getInstance();
    }

    /**
     * Unlike the other two methods, this one hands the path over without the NetRequest.IP prefix.
     */
    public void updateGroupJionWay(String requestBodyJsonString, Callback networkCallback) {
        request.asynPostJsonString(URL_UPDATE_GROUP_JION_WAY, requestBodyJsonString, networkCallback);
    }

    public void updateGroupInfo(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_UPDATE_GROUP_INFO,params, networkCallback);
    }

    public void listOfQuestion(Map<String, String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_LIST_OF_QUESTION,params, networkCallback);
    }

    @Override
    public void cancelAllTask() {

    }

    @Override
    public void cancelTask(String tag) {

    }
}
