/*
 * Holds one page of device alarm query results. parseJson copies the four paging counters from the
 * reply, then walks its "list" array and builds one DeviceAlarmInfo per element from the fixed
 * keys below. fillSimulationData instead fills a fixed ten-item page with generated values.
 * Whichever of the two ran last decides what the getters return. setServerRet stores a reply code
 * that only getRetCode and toString read. toString calls toString on the list, so one of the fill
 * methods must have run first.
 */
package com.obsatro.pinnengenterprise.bean.alarm;

import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;
import com.obsatro.pinnengenterprise.utils.JSONReader;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description ：告警信息（设备告警查询列表）
 */

public class DeviceAlarmQueryList extends BaseEntity {

    private static final String TAG = "DeviceAlarmQueryList";
    /**
     * Key of the array holding the alarm entries; the other KEY_ constants name the paging
     * counters and each per-alarm field read in parseJson.
     */
    private static final String KEY_LIST = "list";

    private static final String KEY_TOTAL = "total";
    private static final String KEY_PAGE_NO = "pageNo";
    private static final String KEY_PAGE_SIZE = "pageSize";
    private static final String KEY_PAGE_COUNT = "pageCount";

    private static final String KEY_ID = "id";
    private static final String KEY_DEV_TYPE_ID = "devTypeId";
    private static final String KEY_DEV_ID = "devId";
    private static final String KEY_STATION_CODE = "stationCode";
    private static final String KEY_STATION_NAME = "stationName";
    private static final String KEY_BUSI_CODE = "busiCode";
    private static final String KEY_DEV_NAME = "devName";
    private static final String KEY_STATUS_ID = "statusId";
    private static final String KEY_ACT_ID = "actId";
    private static final String KEY_RAISE_DATE = "raiseDate";
    private static final String KEY_CREATE_DATE = "createDate";
    private static final String KEY_ACK_DATE = "ackDate";
    private static final String KEY_RECOVER_DATE = "recoverDate";
    private static final String KEY_DOMAIN_ID = "domainId";
    private static final String KEY_MODEL_VERSION_CODE = "modelVersionCode";
    private static final String KEY_ALARM_ID = "alarmId";
    private static final String KEY_CAUSE_ID = "causeId";
    private static final String KEY_SEQUENCE_NUM = "sequenceNum";
    private static final String KEY_WORK_FLOW_ID = "workFlowId";
    private static final String KEY_ALARM_NAME = "alarmName";
    private static final String KEY_LEV_ID = "levId";
    private static final String KEY_ALARM_TYPE_ID = "alarmTypeId";
    /**
     * Read like the KEY_ constants, as an int, into each alarm's time zone.
     */
    private static final String TIME_ZONE = "timeZone";
    /**
     * Set only through setServerRet; parseJson never touches it, so it survives a reparse.
     */
    ServerRet mRetCode;

    // 页码
    int total;
    /**
     * Copied from the reply as they are; nothing here checks them against each other or against
     * the list size.
     */
    int pageNo;
    int pageSize;
    int pageCount;

    /**
     * Replaced by a new list on every parseJson or fillSimulationData call; the getter hands out
     * this same list, so changes a caller makes show up here.
     */
    List<DeviceAlarmInfo> deviceAlarmInfoList;

    /**
     * Returns false only for a null object. If an array element is not an object, org.json's
     * getJSONObject throws and the exception propagates. By then the counters are set and the list
     * holds the elements before the bad one.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {

        if (json == null) return false;

        // This reader serves the top-level keys; the same variable is rebound to each element
        // inside the loop.
        JSONReader jsonReader = new JSONReader(json);
        JSONArray jsonArray = jsonReader.getJSONArray(KEY_LIST);

        total = jsonReader.getInt(KEY_TOTAL);
        pageNo = jsonReader.getInt(KEY_PAGE_NO);
        pageSize = jsonReader.getInt(KEY_PAGE_SIZE);
        pageCount = jsonReader.getInt(KEY_PAGE_COUNT);


        // Made before the loop, so an empty array yields an empty, non-null list and a previous
        // page's entries are dropped.
        deviceAlarmInfoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // After rebinding, every key below is looked up inside this element, not on the page
            // object.
            jsonReader = new JSONReader(jsonArray.getJSONObject(i));
            DeviceAlarmInfo deviceAlarmInfo = new DeviceAlarmInfo();
            deviceAlarmInfo.setId(jsonReader.getLong(KEY_ID));
            deviceAlarmInfo.setDevTypeId(jsonReader.getInt(KEY_DEV_TYPE_ID));
            deviceAlarmInfo.setDevId(jsonReader.getLong(KEY_DEV_ID));
            deviceAlarmInfo.setStationCode(jsonReader.getString(KEY_STATION_CODE));
            deviceAlarmInfo.setStationName(jsonReader.getString(KEY_STATION_NAME));
            deviceAlarmInfo.setBusiCode(jsonReader.getString(KEY_BUSI_CODE));
            deviceAlarmInfo.setDevName(jsonReader.getString(KEY_DEV_NAME));
            deviceAlarmInfo.setStatusId(jsonReader.getInt(KEY_STATUS_ID));
            deviceAlarmInfo.setActId(jsonReader.getInt(KEY_ACT_ID));
            deviceAlarmInfo.setRaiseDate(jsonReader.getLong(KEY_RAISE_DATE));
            deviceAlarmInfo.setCreateDate(jsonReader.getLong(KEY_CREATE_DATE));
            deviceAlarmInfo.setAckDate(jsonReader.getLong(KEY_ACK_DATE));
            deviceAlarmInfo.setRecoverDate(jsonReader.getLong(KEY_RECOVER_DATE));
            deviceAlarmInfo.setDomainId(jsonReader.getLong(KEY_DOMAIN_ID));
            deviceAlarmInfo.setModelVersionCode(jsonReader.getString(KEY_MODEL_VERSION_CODE));
            deviceAlarmInfo.setAlarmId(jsonReader.getLong(KEY_ALARM_ID));
            deviceAlarmInfo.setCauseId(jsonReader.getLong(KEY_CAUSE_ID));
            deviceAlarmInfo.setSequenceNum(jsonReader.getLong(KEY_SEQUENCE_NUM));
            deviceAlarmInfo.setWorkFlowId(jsonReader.getLong(KEY_WORK_FLOW_ID));
            deviceAlarmInfo.setAlarmName(jsonReader.getString(KEY_ALARM_NAME));
            deviceAlarmInfo.setLevId(jsonReader.getInt(KEY_LEV_ID));
            deviceAlarmInfo.setAlarmTypeId(jsonReader.getInt(KEY_ALARM_TYPE_ID));
            deviceAlarmInfo.setTimeZone(jsonReader.getInt(TIME_ZONE));
            deviceAlarmInfoList.add(deviceAlarmInfo);
        }

        return true;
    }

    /**
     * Ignores data and always returns true. total and pageSize both equal the ten entries built,
     * on a single page numbered 1.
     */
    @Override
    public boolean fillSimulationData(Object data) {
        SecureRandom random = new SecureRandom();
        total = 10;
        pageNo = 1;
        pageSize = 10;
        pageCount = 1;
        deviceAlarmInfoList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            DeviceAlarmInfo dai = new DeviceAlarmInfo();
            // Each random long is multiplied by i, so every such id field is 0 for the first entry
            // (i = 0).
            dai.setId(random.nextLong() * i * 1000);
            // nextInt(100) gives 0..99, times i: 0 for i = 0 and at most 99 * 9 = 891 for the last
            // entry.
            dai.setDevTypeId(random.nextInt(100) * i);
            dai.setDevId(random.nextLong() * i * 1000);
            // The index is prefixed by string concatenation; for example, i = 3 gives station code
            // "36666".
            dai.setStationCode(i + "6666");
            dai.setStationName(i + "号电站");
            dai.setBusiCode(i + "5555");
            dai.setDevName(i + "号设备");
            // 1 + nextInt(4) keeps statusId in 1..4; actId below falls in 1..6 the same way.
            dai.setStatusId(1 + random.nextInt(4));
            dai.setActId(1 + random.nextInt(6));
            // The dates step from one fixed base by entry index: raiseDate by 100, createDate by
            // 120, ackDate by 130 and recoverDate by 150. So for i = 2, ackDate is the base plus
            // 260.
            dai.setRaiseDate((100 * i + 1487154508));
            dai.setCreateDate((120 * i + 1487154508));
            dai.setAckDate((130 * i + 1487154508));
            dai.setRecoverDate((150 * i + 1487154508));
            dai.setDomainId(random.nextLong() * i * 1000);
            dai.setModelVersionCode("IES 3.1." + i);
            dai.setAlarmId(random.nextLong() * i * 1000);
            dai.setCauseId(random.nextLong() * i * 1000);
            dai.setSequenceNum(random.nextLong() * i * 1000);
            dai.setWorkFlowId(random.nextLong() * i * 1000);
            dai.setAlarmName("电站报废风险");
            // levId falls in 1..4 and alarmTypeId in 1..3; the time zone is not set in this loop.
            dai.setLevId(1 + random.nextInt(4));
            dai.setAlarmTypeId(1 + random.nextInt(3));
            deviceAlarmInfoList.add(dai);
        }
        return true;
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        mRetCode = retCode;
    }

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DeviceAlarmInfo> getDeviceAlarmInfoList() {
        return deviceAlarmInfoList;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    /**
     * Needs deviceAlarmInfoList to be non-null, that is, parseJson or fillSimulationData must have
     * run.
     */
    @Override
    public String toString() {
        return "DeviceAlarmQueryList{" +
                "total=" + total +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", pageCount=" + pageCount +
                ", deviceAlarmInfoList=" + deviceAlarmInfoList.toString() +
                ", mRetCode=" + mRetCode +
                '}';
    }

    public static String getTAG() {
        return TAG;
    }


}
