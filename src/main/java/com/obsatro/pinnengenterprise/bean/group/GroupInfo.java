/*
 * Reads one group's details from a JSON object into fields returned by getters; parseJson returns
 * false for null input and otherwise true unless a read throws.
 */
package com.obsatro.pinnengenterprise.bean.group;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import org.json.JSONObject;

public class GroupInfo extends BaseEntity {

    /**
     * Field names follow the JSON keys, including the groupIntroDuction spelling, except userType,
     * which is read from the key UserType.
     */
    private String groupIntroDuction;
    private String groupName;
    private String fileId;
    /**
     * joinType is held as a String here, unlike the int joinType in ApplyInfo and GroupItem.
     */
    private String joinType;
    private String groupMaster;
    private int userType;
    private int currentStationUsedNum;

    public GroupInfo() {
    }

    @Override
    public boolean parseJson(JSONObject js) throws Exception {
        if (js == null)
            return false;

        JSONReader jr = new JSONReader(js);
        // Every field is overwritten on each call, so parsing a second object replaces all seven
        // values.
        groupIntroDuction = jr.getString("groupIntroDuction");

        groupName = jr.getString("groupName");
        fileId = jr.getString("fileId");
        joinType = jr.getString("joinType");
        groupMaster = jr.getString("groupMaster");
        // The key is UserType with a capital U; org.json keys are case-sensitive, so changing the
        // case here stops the value from being found.
        userType = jr.getInt("UserType");
        // Read with org.json optInt instead of JSONReader, so a missing or non-numeric value
        // becomes 0.
        currentStationUsedNum = js.optInt("currentStationUsedNum");
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    public String getGroupIntroDuction() {
        return groupIntroDuction;
    }

    public void setGroupIntroDuction(String groupIntroDuction) {
        this.groupIntroDuction = groupIntroDuction;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getGroupMaster() {
        return groupMaster;
    }

    public void setGroupMaster(String groupMaster) {
        this.groupMaster = groupMaster;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getCurrentStationUsedNum() {
        return currentStationUsedNum;
    }

    public void setCurrentStationUsedNum(int currentStationUsedNum) {
        this.currentStationUsedNum = currentStationUsedNum;
    }

    @Override
    public void setServerRet(ServerRet ret) {

    }
}
