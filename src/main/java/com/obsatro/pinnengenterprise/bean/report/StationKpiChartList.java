/*
 * Reads the chart payload in two steps: hasMeter straight from the object, then the nested
 * kpiChartList object handed to Gson as JSON text and mapped onto KpiChart. Axis values stay
 * strings so that missing points can be carried as text. No simulation data is offered and the
 * server result is not kept.
 */
package com.obsatro.pinnengenterprise.bean.report;

import com.google.gson.Gson;
import com.obsatro.pinnengenterprise.bean.BaseEntity;
import com.obsatro.pinnengenterprise.bean.ServerRet;

import org.json.JSONObject;

import java.util.List;

/**
 * 报表图表：data 为 {"hasMeter", "kpiChartList": {"xAxis": [...], "yAxis": [[发电量...], [用电量...]], "y2Axis": [收益...]}}，
 * 无值处为 "-"
 */
public class StationKpiChartList extends BaseEntity {

    private boolean hasMeter;
    private KpiChart kpiChartList;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        hasMeter = jsonObject.optBoolean("hasMeter");
        // optString turns the nested object into its JSON text; when the key is absent it yields
        // an empty string, which Gson maps to null, so getKpiChartList can return null.
        kpiChartList = new Gson().fromJson(jsonObject.optString("kpiChartList"), KpiChart.class);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        return false;
    }

    @Override
    public void setServerRet(ServerRet ret) {
    }

    public boolean isHasMeter() {
        return hasMeter;
    }

    public KpiChart getKpiChartList() {
        return kpiChartList;
    }

    /**
     * Gson fills these fields by name, so each must match its JSON key exactly; yAxis holds one
     * list per series in the order the server sends them.
     */
    public static class KpiChart {
        private List<String> xAxis;
        private List<List<String>> yAxis;
        private List<String> y2Axis;

        public List<String> getxAxis() {
            return xAxis;
        }

        public List<List<String>> getyAxis() {
            return yAxis;
        }

        public List<String> getY2Axis() {
            return y2Axis;
        }
    }
}
