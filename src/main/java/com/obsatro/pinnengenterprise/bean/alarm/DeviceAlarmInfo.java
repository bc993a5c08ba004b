/*
 * One device alarm, with identifiers, station and device names, state and level codes, four
 * timestamps and a time zone. Every field has a setter, but only status, raise date, cause, alarm
 * name, level and time zone have getters, so those are the parts other code can read back. Because
 * it is Serializable, it can be passed whole as an Intent or Bundle extra. DevAlarmInfo.ListBean
 * extends it without adding anything, so Gson fills these same fields by name for each row of the
 * alarm list.
 */
package com.obsatro.pinnengenterprise.bean.alarm;

import java.io.Serializable;

/**
 * 一条设备告警（/devAlarm/queryAlarm 列表的一行）
 */
public class DeviceAlarmInfo implements Serializable {

    /**
     * The row id is kept apart from alarmId, causeId and sequenceNum; each is a separate long.
     */
    private long id;
    private int devTypeId;
    private long devId;
    private String stationCode;
    private String stationName;
    private String busiCode;
    private String devName;
    private int statusId;
    private int actId;
    /**
     * The raise, create, acknowledge and recover times are stored as long values, but only
     * raiseDate can be read back through a getter.
     */
    private long raiseDate;
    private long createDate;
    private long ackDate;
    private long recoverDate;
    private long domainId;
    private String modelVersionCode;
    private long alarmId;
    private long causeId;
    private long sequenceNum;
    private long workFlowId;
    private String alarmName;
    private int levId;
    private int alarmTypeId;
    /**
     * Kept as a plain int next to the raise time; getTimeZone returns it without any conversion.
     */
    private int timeZone;

    public void setId(long id) {
        this.id = id;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public void setDevId(long devId) {
        this.devId = devId;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public void setRaiseDate(long raiseDate) {
        this.raiseDate = raiseDate;
    }

    public long getRaiseDate() {
        return raiseDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setAckDate(long ackDate) {
        this.ackDate = ackDate;
    }

    public void setRecoverDate(long recoverDate) {
        this.recoverDate = recoverDate;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setModelVersionCode(String modelVersionCode) {
        this.modelVersionCode = modelVersionCode;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setCauseId(long causeId) {
        this.causeId = causeId;
    }

    public long getCauseId() {
        return causeId;
    }

    public void setSequenceNum(long sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public void setWorkFlowId(long workFlowId) {
        this.workFlowId = workFlowId;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setLevId(int levId) {
        this.levId = levId;
    }

    public int getLevId() {
        return levId;
    }

    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getTimeZone() {
        return timeZone;
    }
}
