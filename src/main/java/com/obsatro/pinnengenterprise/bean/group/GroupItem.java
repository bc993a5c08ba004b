/*
 * Holds one group's listing data as Serializable fields with a getter and setter for each, mixing
 * identifiers, capacity and usage counts with an unread count, a last message time and a checked
 * flag.
 */
package com.obsatro.pinnengenterprise.bean.group;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field makes earlier serialized instances fail to deserialize.
 */
public class GroupItem implements Serializable {
    /**
     * id is a long while userId and groupNo are ints, so values beyond int range fit only in id.
     */
    private long id;

    private int userId;

    private String groupName;

    /**
     * stationNum and stationNumUsed are independent ints; the class does not tie one to the other.
     */
    private int stationNum;

    private String loginName;

    private int stationNumUsed;

    private String groupIntroduction;

    private int groupNo;

    /**
     * The getter is isVipIsOr, following the JavaBeans is-prefix for boolean properties.
     */
    private boolean vipIsOr;

    private String groupPic;

    private String shareGroupNo;

    /**
     * shareGroupCapacity and shareGroupstationNumUsed are ints held apart from stationNum and
     * stationNumUsed.
     */
    private int shareGroupCapacity;

    /**
     * memberNum and verifyNum are Strings, not ints, so any numeric use needs parsing by the
     * caller.
     */
    private String memberNum;

    private int joinType;

    private String verifyNum;

    /**
     * createTime and updateTime are longs, while expansionTime and lastMessageTime are Strings, so
     * the two pairs cannot be compared without conversion.
     */
    private long createTime;

    private String expansionTime;

    private String updateUser;

    private long updateTime;

    /**
     * unReadNum is 0 on a new instance, like every numeric field here.
     */
    private int unReadNum;

    private String diff;

    private String lastMessageTime;

    /**
     * checked is a plain boolean, false until setChecked is called, and it is serialized along
     * with the other fields because it is not transient.
     */
    private boolean checked;

    private int shareGroupstationNumUsed;

    /**
     * currentStationUsedNum and currentUserPermission are 0 on a new instance; the same
     * station-used name appears as a parsed value in GroupInfo.
     */
    private int currentStationUsedNum;
    private int currentUserPermission;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getStationNum() {
        return stationNum;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getStationNumUsed() {
        return stationNumUsed;
    }

    public void setStationNumUsed(int stationNumUsed) {
        this.stationNumUsed = stationNumUsed;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public void setGroupIntroduction(String groupIntroduction) {
        this.groupIntroduction = groupIntroduction;
    }

    public int getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public boolean isVipIsOr() {
        return vipIsOr;
    }

    public void setVipIsOr(boolean vipIsOr) {
        this.vipIsOr = vipIsOr;
    }

    public String getGroupPic() {
        return groupPic;
    }

    public void setGroupPic(String groupPic) {
        this.groupPic = groupPic;
    }

    public String getShareGroupNo() {
        return shareGroupNo;
    }

    public void setShareGroupNo(String shareGroupNo) {
        this.shareGroupNo = shareGroupNo;
    }

    public int getShareGroupCapacity() {
        return shareGroupCapacity;
    }

    public void setShareGroupCapacity(int shareGroupCapacity) {
        this.shareGroupCapacity = shareGroupCapacity;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public String getVerifyNum() {
        return verifyNum;
    }

    public void setVerifyNum(String verifyNum) {
        this.verifyNum = verifyNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExpansionTime() {
        return expansionTime;
    }

    public void setExpansionTime(String expansionTime) {
        this.expansionTime = expansionTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }


    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getShareGroupstationNumUsed() {
        return shareGroupstationNumUsed;
    }

    public void setShareGroupstationNumUsed(int shareGroupstationNumUsed) {
        this.shareGroupstationNumUsed = shareGroupstationNumUsed;
    }

    public int getCurrentStationUsedNum() {
        return currentStationUsedNum;
    }

    public void setCurrentStationUsedNum(int currentStationUsedNum) {
        this.currentStationUsedNum = currentStationUsedNum;
    }

    public int getCurrentUserPermission() {
        return currentUserPermission;
    }

    public void setCurrentUserPermission(int currentUserPermission) {
        this.currentUserPermission = currentUserPermission;
    }
}
