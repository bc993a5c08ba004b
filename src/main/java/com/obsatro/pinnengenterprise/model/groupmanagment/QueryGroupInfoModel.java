/*
 * Reads group information: the details of one group, the lists of groups, shared groups and
 * upgrade groups, and whether the user is in a group. Each method posts its parameter map
 * asynchronously to NetRequest.IP plus a fixed path through the NetRequest singleton. It returns
 * before the response arrives, and the response goes to the callback.
 */
package com.obsatro.pinnengenterprise.model.groupmanagment;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 查询-> 我的组, 共享组，申请组
 */

public class QueryGroupInfoModel implements BaseModel {
    String URL_SHOW_GROUP_INFO = "/group/showGroupInfo";
    String URL_LIST_OF_GROUP = "/group/listOfGroup";
    String URL_LIST_OF_SHARE_GROUP = "/group/listShareGroup";
    String URL_LIST_OF_UPGRADE_GROUP = "/group/listUpdateGroup";
    /**
     * Same path as ApplyGroupModel.URL_IN_GROUP_OR, so both inGroupOr methods post to the same
     * endpoint in the same way.
     */
    String URL_INGROUPOR = "/group/inGroupOr";
    private NetRequest request;

    public QueryGroupInfoModel(){
        request = NetRequest.getInstance();
    }

    public void showGroupInfo(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_SHOW_GROUP_INFO,params, networkCallback);
    }

    public void listOfGroup(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_LIST_OF_GROUP,params, networkCallback);
    }

    public void listOfShareGroup(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_LIST_OF_SHARE_GROUP,params, networkCallback);
    }

    public void listOfUpgradeGroup(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_LIST_OF_UPGRADE_GROUP,params, networkCallback);
    }

    public void inGroupOr(Map<String ,String> params, Callback callback){
        request.asynPostJson(NetRequest.IP + URL_INGROUPOR, params, callback);
    }

    /**
     * Cancels nothing; both cancel methods are empty.
     */
    @Override
    public void cancelAllTask() {

    }

    @Override
    public void cancelTask(String tag) {

    }
}
