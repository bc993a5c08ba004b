/*
 * One poverty-aid person read by Gson, with every field a String. Sex and completion are text
 * codes compared as strings, and the address runs from province down to village plus a living
 * address.
 */
package com.obsatro.pinnengenterprise.bean.poverty;

/**
 * 扶贫对象：姓名、性别（"1" 男）、地址各级、所属电站、联系方式、是否完成（"1" 已完成）
 */
public class PoorInfo {

    private String name;
    /**
     * Compared as text; any value other than "1" is not male.
     */
    private String sex;
    private String province;
    private String city;
    private String county;
    private String town;
    private String village;
    private String liveAdd;
    private String station;
    private String contactWay;
    /**
     * Also a text code, where only "1" means complete.
     */
    private String isComplete;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getTown() {
        return town;
    }

    public String getVillage() {
        return village;
    }

    public String getLiveAdd() {
        return liveAdd;
    }

    public String getStation() {
        return station;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getIsComplete() {
        return isComplete;
    }
}
