/*
 * Wraps the endpoints used while creating a group: placing and querying an order, uploading a
 * group image with form parameters, and creating the group itself. Each method hands its arguments
 * to the shared NetRequest singleton and returns at once, and the outcome reaches the callback.
 * This class does not enforce the order in which callers chain these steps.
 */
package com.obsatro.pinnengenterprise.model.groupmanagment;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.Map;

/**
 * 创建组
 */

public class CreateGroupModel implements BaseModel {
    String URL_CREATEORDER = "/owersRegister/createOrder";
    String URL_QUERYORDER = "/owersRegister/wxQueryOrder";
    String URL_UPLOADIMG = "/user/uploadGroupImg";
    String URL_CREATE_GROUP = "/group/createGroup";
    private NetRequest request;

    public CreateGroupModel(){
        request = NetRequest.getInstance();
    }

    public void createOrder(Map<String ,String> params,Callback callback){
        request.asynPostJson(NetRequest.IP + URL_CREATEORDER,params,callback);
    }

    public void queryOrder(Map<String ,String> params,Callback callback){
        request.asynPostJson(NetRequest.IP + URL_QUERYORDER,params,callback);
    }

    /**
     * Passes the bare path, without the NetRequest.IP prefix the other three methods add, together
     * with the file and the map.
     */
    public void uploadGroupImg(Map<String ,String> params,File file,Callback callback){
        request.postFileWithParams(URL_UPLOADIMG,file,params,callback);
    }

    public void createGroup(Map<String ,String> params,Callback callback){
        request.asynPostJson(NetRequest.IP + URL_CREATE_GROUP, params, callback);
    }

    @Override
    public void cancelAllTask() {

    }

    @Override
    public void cancelTask(String tag) {

    }
}
