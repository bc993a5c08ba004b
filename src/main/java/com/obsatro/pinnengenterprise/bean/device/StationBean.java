/*
 * One entry of the area and station tree as sent by the server and read by Gson. Every field,
 * including pid and sort, is a String here, unlike the int pid and sort in MyStationBean.
 */
package com.obsatro.pinnengenterprise.bean.device;

/**
 * 区域与电站树的一项（由 Gson 读出）：pid 为上级区域的 id，model 为 "STATION" 时是电站
 */
public class StationBean {
    private String id;
    private String pid;
    private String sort;
    private String name;
    private String model;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }
}
