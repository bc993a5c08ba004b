/*
 * Holds a list of real-time alarm records decoded from a server reply. parseJson turns the
 * incoming org.json object back into text, lets Gson map it onto a temporary RealTimeAlarmInfo,
 * and keeps only that instance's list. fillSimulationData instead builds ten ListBean entries
 * whose numeric fields all equal their index. Gson fills ListBean fields by matching their names
 * to the reply's keys. setServerRet ignores the code it receives.
 */
package com.obsatro.pinnengenterprise.bean.alarm;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RealTimeAlarmInfo extends BaseEntity {

    /**
     * Null until a fill method runs. It is also null after parseJson when the reply has no "list"
     * key, since Gson leaves absent fields unset.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Returns false only for null. Gson errors, such as text arriving where an int field expects a
     * number, propagate through the throws clause and leave list unchanged.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (json == null) return false;
        // Gson maps by field name, so renaming a ListBean field means that value stops being
        // filled, without any error.
        Gson gson = new Gson();
        // Converting to text lets Gson read the org.json tree; only list is copied from the
        // temporary bean.
        RealTimeAlarmInfo bean = gson.fromJson(json.toString(), RealTimeAlarmInfo.class);
        this.list = bean.getList();
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // Each call replaces the list rather than appending to it.
        list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ListBean bean = new ListBean();
            // Every numeric field gets the index i, so entry 4 has id, devId, alarmId and
            // severityId all equal to 4.
            bean.setAlarmId(i);
            bean.setCreateDate(i);
            bean.setCreateTime(i);
            bean.setCreateUser(i + "");
            // Object-typed setters receive the index boxed as an Integer. Gson fills the same
            // Object fields with a Double for a JSON number, so readers should not assume either
            // one.
            bean.setAlarmLocation(i);
            // Text fields get fixed wording with the index appended.
            bean.setAlarmName("组串式逆变器PVX支路断开" + i);
            bean.setAlarmPvNum(i);
            bean.setAlarmState(i);
            bean.setRelateTable(i);
            bean.setBusiCode(i + "");
            bean.setDevId(i);
            bean.setDevName("1yk50测试机" + i);
            bean.setDealTime(i);
            bean.setDomainId(i);
            bean.setDevTypeId(i);
            bean.setDevTypeName(i);
            bean.setEsnCode(i + "");
            bean.setHappenTime(i);
            bean.setId(i);
            bean.setModelVersionId(i);
            bean.setModelVersionName("SUN2000_2.0" + i);
            bean.setRecoveredTime(i);
            bean.setRelateKeyId(i);
            // Every entry gets the same repair text.
            bean.setRepairSuggestion("1.检测组串间MC4插头是否虚接或损坏；2.检测光伏组串线路或组件本身是否损坏；");
            bean.setSeverityId(i);
            bean.setStationId(i + "");
            list.add(bean);
        }
        return true;
    }

    /**
     * Discards the reply code; this class keeps no ServerRet.
     */
    @Override
    public void setServerRet(ServerRet retCode) {

    }

    /**
     * Gson creates one of these per element of the reply's list array, through the implicit
     * no-argument constructor. Fields typed Object take whatever JSON type arrives: number,
     * string, nested object or null.
     */
    public static class ListBean {

        /**
         * The int fields, the dates and times included, accept only whole JSON numbers within the
         * int range; Gson throws for anything else, failing the whole parse.
         */
        private int createDate;
        private String createUser;
        private int updateDate;
        /**
         * Unlike createUser, this is typed Object, so it keeps whichever JSON type the reply
         * sends.
         */
        private Object updateUser;
        /**
         * id and devId are long, so they accept values beyond the int range that alarmId and
         * domainId cannot hold.
         */
        private long id;
        private long devId;
        private String stationId;
        private String busiCode;
        private int alarmId;
        private int alarmPvNum;
        private String alarmName;
        private String devName;
        private int devTypeId;
        private Object devTypeName;
        private int happenTime;
        private int createTime;
        private Object dealTime;
        private Object recoveredTime;
        private int alarmState;
        private Object relateTable;
        private Object relateKeyId;
        private String esnCode;
        private Object modelVersionId;
        private String modelVersionName;
        private String repairSuggestion;
        private int severityId;
        private Object alarmLocation;
        private int domainId;

        public int getCreateDate() {
            return createDate;
        }

        public void setCreateDate(int createDate) {
            this.createDate = createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public int getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(int updateDate) {
            this.updateDate = updateDate;
        }

        /**
         * The returned value's type depends on the reply, so callers must check it before casting.
         */
        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getDevId() {
            return devId;
        }

        public void setDevId(long devId) {
            this.devId = devId;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getBusiCode() {
            return busiCode;
        }

        public void setBusiCode(String busiCode) {
            this.busiCode = busiCode;
        }

        public int getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(int alarmId) {
            this.alarmId = alarmId;
        }

        public int getAlarmPvNum() {
            return alarmPvNum;
        }

        public void setAlarmPvNum(int alarmPvNum) {
            this.alarmPvNum = alarmPvNum;
        }

        public String getAlarmName() {
            return alarmName;
        }

        public void setAlarmName(String alarmName) {
            this.alarmName = alarmName;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public int getDevTypeId() {
            return devTypeId;
        }

        public void setDevTypeId(int devTypeId) {
            this.devTypeId = devTypeId;
        }

        public Object getDevTypeName() {
            return devTypeName;
        }

        public void setDevTypeName(Object devTypeName) {
            this.devTypeName = devTypeName;
        }

        public int getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(int happenTime) {
            this.happenTime = happenTime;
        }

        public int getCreateTime() {
            return createTime;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public Object getDealTime() {
            return dealTime;
        }

        public void setDealTime(Object dealTime) {
            this.dealTime = dealTime;
        }

        public Object getRecoveredTime() {
            return recoveredTime;
        }

        public void setRecoveredTime(Object recoveredTime) {
            this.recoveredTime = recoveredTime;
        }

        public int getAlarmState() {
            return alarmState;
        }

        public void setAlarmState(int alarmState) {
            this.alarmState = alarmState;
        }

        public Object getRelateTable() {
            return relateTable;
        }

        public void setRelateTable(Object relateTable) {
            this.relateTable = relateTable;
        }

        public Object getRelateKeyId() {
            return relateKeyId;
        }

        public void setRelateKeyId(Object relateKeyId) {
            this.relateKeyId = relateKeyId;
        }

        public String getEsnCode() {
            return esnCode;
        }

        public void setEsnCode(String esnCode) {
            this.esnCode = esnCode;
        }

        public Object getModelVersionId() {
            return modelVersionId;
        }

        public void setModelVersionId(Object modelVersionId) {
            this.modelVersionId = modelVersionId;
        }

        public String getModelVersionName() {
            return modelVersionName;
        }

        public void setModelVersionName(String modelVersionName) {
            this.modelVersionName = modelVersionName;
        }

        public String getRepairSuggestion() {
            return repairSuggestion;
        }

        public void setRepairSuggestion(String repairSuggestion) {
            this.repairSuggestion = repairSuggestion;
        }

        public int getSeverityId() {
            return severityId;
        }

        public void setSeverityId(int severityId) {
            this.severityId = severityId;
        }

        public Object getAlarmLocation() {
            return alarmLocation;
        }

        public void setAlarmLocation(Object alarmLocation) {
            this.alarmLocation = alarmLocation;
        }

        public int getDomainId() {
            return domainId;
        }

        public void setDomainId(int domainId) {
            this.domainId = domainId;
        }
    }
}
