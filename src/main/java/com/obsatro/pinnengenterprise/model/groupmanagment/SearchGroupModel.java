/*
 * Sends a group search: searchGroup posts the caller's parameter map asynchronously to
 * NetRequest.IP plus the search path through the shared NetRequest singleton, and the callback
 * receives the result.
 */
package com.obsatro.pinnengenterprise.model.groupmanagment;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 搜索组
 */

public class SearchGroupModel implements BaseModel {
    String URL_SEARCH_GROUP = "/group/searchGroup";
    private NetRequest request;

    public SearchGroupModel(){
        request = NetRequest.getInstance();
    }


    public void searchGroup(Map<String ,String> params,Callback callback){
        request.asynPostJson(NetRequest.IP + URL_SEARCH_GROUP,params,callback);
    }

    /**
     * Both cancel methods are empty, so nothing is cancelled.
     */
    @Override
    public void cancelAllTask() {

    }

    @Override
    public void cancelTask(String tag) {

    }
}
