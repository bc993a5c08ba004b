package com.obsatro.pinnengenterprise.utils.mp;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisYValueFormatter implements IAxisValueFormatter {
    private DecimalFormat mFormat;

    /**
     * The format is fixed once here, so a changed axis maximum needs a new formatter.
     */
    public MyAxisYValueFormatter(float maxVal) {
        // The number of decimals shown depends on the magnitude of the axis maximum
        if (maxVal == 0f || maxVal == Float.MIN_VALUE) {
            mFormat = new DecimalFormat("###,###0.0");
            return;
        }

        // Values of 10 or more show no decimals; smaller maxima get more digits down to 0.01.
        if (maxVal >= 10) {
            mFormat = new DecimalFormat("###,###");
        } else if (maxVal >= 1) {
            mFormat = new DecimalFormat("###,###0.0");
        } else if (maxVal >= 0.1) {
            mFormat = new DecimalFormat("###,###0.00");
        } else if (maxVal >= 0.01) {
            mFormat = new DecimalFormat("###,###0.000");
        } else {
            mFormat = new DecimalFormat("###,###0.0");
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // "value" represents the position of the label on the axis (x or y)
        return mFormat.format(value);
    }
}
