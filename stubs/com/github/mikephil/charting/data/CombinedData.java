package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's CombinedData (the library is not served by any registry): bars and
 * lines shown in one chart.
 */
public class CombinedData {

    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
