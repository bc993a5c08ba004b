/*
 * One node of an area or station tree that a selection screen can walk both ways, down through
 * children and up through p. It also holds that screen's expanded and checked state.
 */
package com.obsatro.pinnengenterprise.base;

import java.util.List;

/**
 * 电站选择树的一个节点（区域或电站）
 */
public class MyStationBean {
    public String id;
    /**
     * pid and sort are ints here, while id is a String.
     */
    public int pid;
    public int sort;
    public String name;
    /**
     * "STATION" 为电站，其它为区域
     */
    public String model;
    public List<MyStationBean> children;
    public MyStationBean p;
    public boolean isExpanded;
    public boolean isChecked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
