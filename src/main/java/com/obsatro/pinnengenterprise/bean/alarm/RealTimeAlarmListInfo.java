/*
 * Holds one reply of real-time alarms together with a total count. parseJson turns the org.json
 * object back into text, has Gson map it onto a temporary instance, and copies its list and total.
 * fillSimulationData builds ten sample ListBean entries instead and leaves total alone. ListBean
 * mirrors the reply's keys by field name and adds two public flags, isShowCheck and isChecked.
 * Both flags stay false unless set through their setters or by matching keys in the reply.
 * setServerRet ignores the code it receives.
 */
package com.obsatro.pinnengenterprise.bean.alarm;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RealTimeAlarmListInfo extends BaseEntity {

    /**
     * Set by parseJson and setTotal only. On a fresh object filled by fillSimulationData it stays
     * 0 while the list holds ten entries.
     */
    private int total;
    /**
     * Replaced, not merged, by each parseJson or fillSimulationData call.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns false only for null. Gson leaves absent keys at their defaults, so a reply without
     * "total" gives 0 and one without "list" gives null. Type mismatches throw before either field
     * is assigned.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (json == null) return false;
        Gson gson = new Gson();
        // Converting to text lets Gson read the org.json tree; the temporary bean is dropped after
        // its two values are copied.
        RealTimeAlarmListInfo bean = gson.fromJson(json.toString(), RealTimeAlarmListInfo.class);
        this.list = bean.getList();
        this.total = bean.getTotal();
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // A new list per call drops earlier entries.
        list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ListBean bean = new ListBean();
            // Text fields carry the index inside fixed wording; for example, i = 2 puts the digit
            // 2 in the station name.
            bean.setStationName("示范园区"+i+"号光伏电站");
            bean.setAlarmId(i);
            bean.setCreateDate(i);
            bean.setCreateTime(i);
            bean.setCreateUser(i + "");
            // alarmLocation, devTypeName and modelVersionId are String fields here, so the index
            // is turned into text with i + "".
            bean.setAlarmLocation(i+"");
            bean.setAlarmName("组串式逆变器PVX支路断开" + i);
            bean.setAlarmDefineName("告警");
            bean.setAlarmPvNum(i);
            bean.setAlarmState(i);
            // relateTable and relateKeyId are typed Object, so they receive the index boxed as an
            // Integer.
            bean.setRelateTable(i);
            bean.setBusiCode(i + "");
            bean.setDevId(i);
            bean.setDevName("1yk50测试机" + i);
            // dealTime, happenTime, createTime and recoveredTime are long fields here, so the int
            // index widens to long.
            bean.setDealTime(i);
            bean.setDomainId(i);
            bean.setDevTypeId(i);
            bean.setDevTypeName(i+"");
            bean.setEsnCode(i + "");
            bean.setHappenTime(i);
            bean.setId(i);
            bean.setModelVersionId(i+"");
            bean.setModelVersionName("SUN2000_2.0" + i);
            bean.setRecoveredTime(i);
            bean.setRelateKeyId(i);
            bean.setRepairSuggestion("1.检测组串间MC4插头是否虚接或损坏；2.检测光伏组串线路或组件本身是否损坏；");
            bean.setSeverityId(i);
            bean.setStationId(i + "");
            list.add(bean);
        }
        return true;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Discards the reply code; this class keeps no ServerRet.
     */
    @Override
    public void setServerRet(ServerRet retCode) {

    }

    /**
     * Gson fills one of these per element of the reply's list array, by field name. Compared with
     * RealTimeAlarmInfo.ListBean, its time fields are long, several fields are typed String
     * instead of Object, and it adds stationName, alarmDefineName and timeZone.
     */
    public static class ListBean {

        private int createDate;
        private String createUser;
        private int updateDate;
        private String updateUser;
        private long id;
        private long devId;
        private String stationId;
        private String busiCode;
        private int alarmId;
        private int alarmPvNum;
        private String alarmName;
        private String alarmDefineName;
        private String devName;
        private int devTypeId;
        private String devTypeName;
        /**
         * Being long, the time fields can hold values past the int range; fractional JSON numbers
         * still make Gson throw.
         */
        private long happenTime;
        private long createTime;
        private long dealTime;
        private long recoveredTime;
        private int alarmState;
        private Object relateTable;
        private Object relateKeyId;
        private String esnCode;
        private String modelVersionId;
        private String modelVersionName;
        private String repairSuggestion;
        private int severityId;
        private String alarmLocation;
        private int domainId;
        /**
         * Kept as text. fillSimulationData does not set it, so simulated entries have null here,
         * as they do for updateUser.
         */
        private String timeZone;

        /**
         * These accessors read the public flags declared below, which start out false.
         */
        public boolean isShowCheck() {
            return isShowCheck;
        }

        public void setIsShowCheck(boolean showCheck) {
            isShowCheck = showCheck;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Public, unlike the other fields, and not transient, so Gson also fills them if the reply
         * carries isShowCheck or isChecked keys.
         */
        public boolean isShowCheck, isChecked;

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
         * The field is a String, but the getter returns it as Object, so callers must cast to use
         * it as text.
         */
        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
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

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        /**
         * Gson maps by name regardless of where a field is declared, so a reply's stationName key
         * fills this field.
         */
        private String stationName;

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

        public String getAlarmDefineName() {
            return alarmDefineName;
        }

        public void setAlarmDefineName(String alarmDefineName) {
            this.alarmDefineName = alarmDefineName;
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

        public String getDevTypeName() {
            return devTypeName;
        }

        public void setDevTypeName(String devTypeName) {
            this.devTypeName = devTypeName;
        }

        public long getHappenTime() {
            return happenTime;
        }

        public void setHappenTime(long happenTime) {
            this.happenTime = happenTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * The long field comes back boxed as a Long inside an Object; modelVersionId and
         * alarmLocation below likewise come back as Object holding a String.
         */
        public Object getDealTime() {
            return dealTime;
        }

        public void setDealTime(long dealTime) {
            this.dealTime = dealTime;
        }

        public long getRecoveredTime() {
            return recoveredTime;
        }

        public void setRecoveredTime(long recoveredTime) {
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

        public void setModelVersionId(String modelVersionId) {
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

        public void setAlarmLocation(String alarmLocation) {
            this.alarmLocation = alarmLocation;
        }

        public int getDomainId() {
            return domainId;
        }

        public void setDomainId(int domainId) {
            this.domainId = domainId;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }
    }
}
