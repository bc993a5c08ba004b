/*
 * Group member read by Gson, with id, user name, role code and phone number. groupName and name
 * have setters, so local code can label a list section or fill a sample name without a server
 * value.
 */
package com.obsatro.pinnengenterprise.bean.group;

/**
 * 群成员：由 Gson 从 "GroupMaster"/"GroupMember" 解析；groupName 为列表中的分组标题，name 为本地示例名
 */
public class MemberEntity {
    /**
     * An int here, so a JSON value that is not a number would make Gson fail.
     */
    private int userId;
    private String userName;
    /**
     * 1 群主，2 管理员，3 普通成员
     */
    private int userType;
    private String tel;
    /**
     * Not necessarily present in the reply; a list screen can set it to mark which section the
     * member is shown under.
     */
    private String groupName;
    private String name;

    public MemberEntity() {
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public String getTel() {
        return tel;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
