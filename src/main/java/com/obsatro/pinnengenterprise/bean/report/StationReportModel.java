/*
 * Plain holder for one report row, filled by Gson through StationReportKipInfos rather than by
 * hand. Every value, numbers included, is kept as a String exactly as sent, so callers decide how
 * to parse or format it. Gson matches fields to JSON keys by name, so renaming any field, spelling
 * included, stops it being filled and its getter then returns null.
 */
package com.obsatro.pinnengenterprise.bean.report;

/**
 * 报表一行的指标：统计时间与各项数值（数值为数字文本，无值时为空）
 */
public class StationReportModel {

    /**
     * Already formatted time text for the row, used as is; it is never parsed into a date here.
     */
    private String fmtCollectTimeStr;
    /**
     * Numeric fields from here on are text: a value such as "12.5" stays "12.5", and a key the
     * server leaves out gives null rather than zero.
     */
    private String installedCapacity;
    private String radiationIntensity;
    private String horizontalRadiation;
    private String sunshineHours;
    private String temperature;
    private String theoryPower;
    private String productPower;
    private String planPower;
    private String totalPower;
    private String onGridPower;
    private String perpowerRatio;
    private String buyPower;
    private String powerCuts;
    private String powerHouseUse;
    private String powerUseAndProducHouse;
    private String selfUsePowerRatio;
    private String powerUseAndProducFactory;
    private String syFactoryUserd;
    private String synStatUsePowerRatio;
    private String acPeakPower;
    private String performanceRatio;
    private String reductionTotalCO2;
    private String reductionTotalCoal;
    private String reductionTotalTree;
    private String powerProfit;
    private String fulfilmentRatio;
    private String usePower;

    /**
     * Getters do no conversion or defaulting; each returns exactly what Gson stored, possibly null
     * or an empty string.
     */
    public String getFmtCollectTimeStr() {
        return fmtCollectTimeStr;
    }

    public String getInstalledCapacity() {
        return installedCapacity;
    }

    public String getRadiationIntensity() {
        return radiationIntensity;
    }

    public String getHorizontalRadiation() {
        return horizontalRadiation;
    }

    public String getSunshineHours() {
        return sunshineHours;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTheoryPower() {
        return theoryPower;
    }

    public String getProductPower() {
        return productPower;
    }

    public String getPlanPower() {
        return planPower;
    }

    public String getTotalPower() {
        return totalPower;
    }

    public String getOnGridPower() {
        return onGridPower;
    }

    public String getPerpowerRatio() {
        return perpowerRatio;
    }

    public String getBuyPower() {
        return buyPower;
    }

    public String getPowerCuts() {
        return powerCuts;
    }

    public String getPowerHouseUse() {
        return powerHouseUse;
    }

    public String getPowerUseAndProducHouse() {
        return powerUseAndProducHouse;
    }

    public String getSelfUsePowerRatio() {
        return selfUsePowerRatio;
    }

    public String getPowerUseAndProducFactory() {
        return powerUseAndProducFactory;
    }

    public String getSyFactoryUserd() {
        return syFactoryUserd;
    }

    public String getSynStatUsePowerRatio() {
        return synStatUsePowerRatio;
    }

    public String getAcPeakPower() {
        return acPeakPower;
    }

    public String getPerformanceRatio() {
        return performanceRatio;
    }

    public String getReductionTotalCO2() {
        return reductionTotalCO2;
    }

    public String getReductionTotalCoal() {
        return reductionTotalCoal;
    }

    public String getReductionTotalTree() {
        return reductionTotalTree;
    }

    public String getPowerProfit() {
        return powerProfit;
    }

    public String getFulfilmentRatio() {
        return fulfilmentRatio;
    }

    public String getUsePower() {
        return usePower;
    }
}
