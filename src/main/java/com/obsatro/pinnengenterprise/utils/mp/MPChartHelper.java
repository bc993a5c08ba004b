/*
 * Fills a CombinedChart with one or two bar series and a line series, then installs axis
 * formatters and redraws. Both public methods build their data through barDataSet and lineData,
 * which place each value at x equal to its list index and skip Float.MIN_VALUE gaps. Both then end
 * in show, which labels the x axis from a snapshot of the labels and builds the left axis
 * formatter from the largest bar value.
 */
package com.obsatro.pinnengenterprise.utils.mp;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 报表图表：柱为发电量（及用电量），线为收益；Float.MIN_VALUE 表示该点无值，不画
 */
public class MPChartHelper {

    /**
     * ARGB ints with full alpha.
     */
    private static final int COLOR_BAR = 0xFF1E88E5;
    private static final int COLOR_BAR_2 = 0xFF43A047;
    private static final int COLOR_LINE = 0xFFFF9933;

    public static void setCombineChart(CombinedChart chart, List<String> xAxisValues, List<Float> lineValues,
                                       List<Float> barValues, String lineTitle, String barTitle, String dataType) {
        CombinedData data = new CombinedData();
        data.setData(new BarData(barDataSet(barValues, barTitle, COLOR_BAR)));
        data.setData(lineData(lineValues, lineTitle));
        // Collections.max throws on an empty list, so barValues needs at least one element. A
        // Float.MIN_VALUE gap is a tiny positive number, so it only wins when no real value is
        // positive.
        show(chart, xAxisValues, data, Collections.max(barValues));
    }

    public static void setCombineChartTwoBar(CombinedChart chart, List<String> xAxisValues, List<Float> barValues1,
                                             List<Float> barValues2, List<Float> lineValues, String bar1Title,
                                             String bar2Title, String lineTitle, String dataType) {
        CombinedData data = new CombinedData();
        data.setData(new BarData(barDataSet(barValues1, bar1Title, COLOR_BAR), barDataSet(barValues2, bar2Title, COLOR_BAR_2)));
        data.setData(lineData(lineValues, lineTitle));
        // The axis uses the larger of the two series maxima; e.g. 800 and 12000 give 12000.
        show(chart, xAxisValues, data, Math.max(Collections.max(barValues1), Collections.max(barValues2)));
    }

    private static BarDataSet barDataSet(List<Float> values, String title, int color) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // The != compares unboxed floats, so only an exact Float.MIN_VALUE is skipped. Each
            // kept point keeps its list index as x, which leaves a gap instead of shifting the
            // later points left.
            if (values.get(i) != Float.MIN_VALUE) {
                entries.add(new BarEntry(i, values.get(i)));
            }
        }
        BarDataSet set = new BarDataSet(entries, title);
        set.setColor(color);
        return set;
    }

    private static LineData lineData(List<Float> values, String title) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // Gaps are skipped the same way, so the line runs straight from the point before a
            // missing value to the point after it.
            if (values.get(i) != Float.MIN_VALUE) {
                entries.add(new Entry(i, values.get(i)));
            }
        }
        LineDataSet set = new LineDataSet(entries, title);
        set.setColor(COLOR_LINE);
        return new LineData(set);
    }

    /**
     * x 轴标签取自 xAxisValues 的副本（调用方之后会清空并重填它）
     */
    private static void show(CombinedChart chart, List<String> xAxisValues, CombinedData data, float barMax) {
        final List<String> labels = new ArrayList<>(xAxisValues);
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates the axis value to an index. Values outside the labels get an
                // empty label; e.g. 3 labels and value 3.0 gives "".
                int i = (int) value;
                return i >= 0 && i < labels.size() ? labels.get(i) : "";
            }
        });
        // Built from the bar maximum alone; line values do not affect it.
        chart.getAxisLeft().setValueFormatter(new MyAxisYValueFormatter(barMax));
        // Data is set after both formatters, so the redraw requested by invalidate uses them.
        chart.setData(data);
        chart.invalidate();
    }
}
