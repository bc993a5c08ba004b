/*
 * Holds the requests used to maintain an existing group: leaving it, reading station KPIs and
 * station status, removing or allocating stations, listing and removing members, reading
 * configuration, allowing joins, adding or deleting managers and sharing group capacity. Every
 * method makes one asynchronous post of the caller's parameter map to NetRequest.IP plus one path,
 * through the NetRequest singleton taken in the constructor. No state is kept between calls, so
 * the methods can be called in any order, and each response goes to the callback passed with it.
 */
package com.obsatro.pinnengenterprise.model.groupmanagment;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * 维护组
 */

public class OperatingGroupModel implements BaseModel {
    /**
     * Paths are relative; each request method prepends NetRequest.IP when it posts.
     */
    String URL_LEAVE_GROUP = "/group/leaveGroup";
    /**
     * The same real-KPI path that StationReq.requestRealKpi posts to.
     */
    String URL_STATION_KPI = "/station/realKpi";
    String URL_STATION_STATUS_LIST = "/station/stationStatusList";
    String URL_REMOVE_STATIONS = "/group/removeStations";
    String URL_LIST_OF_GROUP_MEMBER = "/group/listOfGroupMember";
    String URL_REMOVE_USER = "/group/removeGroupUsers";
    String URL_GROUP_CONFIG_INFOS = "/group/listOfConfigInfo";
    String URL_ALLOW_TO_JOIN_GROUP = "/group/allowToJoinOr";
    String URL_ALLOW_STATION_TO_GROUP = "/group/allocateStationsToGroup";
    String URL_ADD_MANAGER = "/group/addManager";

    String URL_DELETE_MANAGER = "/group/deleteManager";

    String URL_SHARE_GROUP_CAPACITY = "/group/shareGroupCapacity";

    /**
     * Taken from NetRequest.getInstance() in the constructor and shared by all twelve request
     * methods.
     */
    private NetRequest request;

    public OperatingGroupModel(){
        request = NetRequest.getInstance();
    }

    public void leaveGroup(Map<String,String> params, Callback networkCallback) {

        request.asynPostJson(NetRequest.IP + URL_LEAVE_GROUP,params,networkCallback);
    }

    public void getGroupStationKpi(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_STATION_KPI,params,networkCallback);
    }

    public void getStationList(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_STATION_STATUS_LIST,params,networkCallback);
    }

    public void removeStations(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_REMOVE_STATIONS,params,networkCallback);
    }

    public void getListOfGroupMember(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_LIST_OF_GROUP_MEMBER,params,networkCallback);
    }

    public void removeGroupUsers(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_REMOVE_USER,params,networkCallback);
    }

    public void listOfConfigInfos(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_GROUP_CONFIG_INFOS,params,networkCallback);
    }

    public void allowToJoinGroup(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_ALLOW_TO_JOIN_GROUP,params,networkCallback);
    }

    public void allowStationToGroup(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_ALLOW_STATION_TO_GROUP,params,networkCallback);
    }

    public void addManager(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_ADD_MANAGER,params,networkCallback);
    }

    public void deleteManager(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_DELETE_MANAGER,params,networkCallback);
    }

    public void shareGroupCapacity(Map<String,String> params, Callback networkCallback){
        request.asynPostJson(NetRequest.IP + URL_SHARE_GROUP_CAPACITY,params,networkCallback);
    }

    /**
     * Cancels nothing, and cancelTask below is empty too, so neither cancel method stops a request
     * this class sends.
     */
    @Override
    public void cancelAllTask() {

    }

    @Override
    public void cancelTask(String tag) {

    }
}
