package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's AxisBase (the library is not served by any registry): how many
 * labels an axis shows and how it writes them.
 */
public class AxisBase {

    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;

    public void setLabelCount(int count) {
        // Unclamped here, while MPAndroidChart holds the count within 2 to 25.
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of a value: its formatter's, else the number itself. */
    public String getFormattedLabel(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value, this);
    }
}
