/*
 * One real-time signal of a general device, read by Gson through CurrencySignalDataInfoList. It
 * exposes only getters.
 */
package com.obsatro.pinnengenterprise.bean.device;

import java.io.Serializable;

/**
 * 通用设备的一个实时信号：名称、单位（"Time" 表示值为毫秒时间）和值
 */
public class CurrencySignalDataInfo implements Serializable {

    private String signalName;
    private String signalUnit;
    /**
     * The value is a String even for numbers, so a reader must parse it before doing any
     * arithmetic.
     */
    private String signalValue;

    public String getSignalName() {
        return signalName;
    }

    public String getSignalUnit() {
        return signalUnit;
    }

    public String getSignalValue() {
        return signalValue;
    }
}
