/*
 * Plain data holder for one entry of the list that ApplyMsgInfos fills with Gson, with one field,
 * getter and setter per value.
 */
package com.obsatro.pinnengenterprise.bean.group;

/**
 * Gson maps JSON keys onto these fields by field name, so renaming a field stops that key from
 * being read; the empty constructor lets Gson build instances.
 */
public class ApplyInfo {
    private int id;
    private int groupId;
    private String applyInformation;
    private String content;
    private int joinType;
    /**
     * Numeric codes are kept as raw ints with no range check here, and a key absent from the JSON
     * leaves the Java default of 0.
     */
    private int dealStatus;
    private int createPerson;
    /**
     * createTime and handleTime are longs, so JSON numbers beyond int range still fit; absent
     * values stay 0.
     */
    private long createTime;
    /**
     * handlePerson is a String while createPerson is an int, so the two person fields take
     * differently typed JSON values.
     */
    private String handlePerson;
    private long handleTime;
    private String creatorName;
    private String handlePersonName;

    public ApplyInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getApplyInformation() {
        return applyInformation;
    }

    public void setApplyInformation(String applyInformation) {
        this.applyInformation = applyInformation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public int getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(int createPerson) {
        this.createPerson = createPerson;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHandlePerson() {
        return handlePerson;
    }

    public void setHandlePerson(String handlePerson) {
        this.handlePerson = handlePerson;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getHandlePersonName() {
        return handlePersonName;
    }

    public void setHandlePersonName(String handlePersonName) {
        this.handlePersonName = handlePersonName;
    }
}
