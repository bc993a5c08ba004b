/*
 * One report row wrapper; Gson maps the kpiModel key onto this field by name.
 */
package com.obsatro.pinnengenterprise.bean.report;

/**
 * 报表列表的一行：{"kpiModel": {...}}
 */
public class StationReportKipInfos {

    private StationReportModel kpiModel;

    public StationReportModel getKpiModel() {
        return kpiModel;
    }
}
