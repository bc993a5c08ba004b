/*
 * Draws the bar and line data itself on a plain View. MPAndroidChart's CombinedChart builds on a
 * ViewGroup-based chart base and also offers touch gestures, a legend and animation, which this
 * class does not.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for MPAndroidChart's CombinedChart (the library is not served by any registry): a plain
 * view that holds its bar and line data and draws them - bars side by side in each x slot, each
 * line through its points, both scaled to the view's height - with the x labels and the top
 * value of the left axis written by the axes' formatters.
 */
public class CombinedChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setData(CombinedData data) {
        this.data = data;
    }

    public CombinedData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        float top = textSize * 1.5f;
        float base = getHeight() - textSize * 1.5f;
        int slots = Math.max(1, Math.max(slots(data.getBarData()), slots(data.getLineData())));
        float slot = (float) getWidth() / slots;
        if (data.getBarData() != null) {
            float max = positive(data.getBarData().getYMax());
            int n = data.getBarData().getDataSets().size();
            for (int k = 0; k < n; k++) {
                BarDataSet set = data.getBarData().getDataSets().get(k);
                paint.setColor(set.getColor());
                for (BarEntry e : set.getValues()) {
                    float left = e.getX() * slot + k * slot / n;
                    canvas.drawRect(left, base - e.getY() / max * (base - top), left + slot / n * 0.8f, base, paint);
                }
            }
            paint.setColor(0xFF212121);
            // Only the left axis's top value is written here, while MPAndroidChart draws a series
            // of labels down the left axis.
            canvas.drawText(axisLeft.getFormattedLabel(data.getBarData().getYMax()), 0, textSize, paint);
        }
        if (data.getLineData() != null) {
            float max = positive(data.getLineData().getYMax());
            for (LineDataSet set : data.getLineData().getDataSets()) {
                paint.setColor(set.getColor());
                Entry last = null;
                for (Entry e : set.getValues()) {
                    float x = (e.getX() + 0.5f) * slot;
                    float y = base - e.getY() / max * (base - top);
                    if (last != null) {
                        canvas.drawLine((last.getX() + 0.5f) * slot, base - last.getY() / max * (base - top), x, y, paint);
                    }
                    canvas.drawCircle(x, y, 3, paint);
                    last = e;
                }
            }
        }
        paint.setColor(0xFF212121);
        int step = (int) Math.ceil((double) slots / Math.max(1, xAxis.getLabelCount()));
        for (int i = 0; i < slots; i += step) {
            canvas.drawText(xAxis.getFormattedLabel(i), i * slot, getHeight() - textSize / 3, paint);
        }
    }

    /** The number of x slots the data reaches: one more than its largest x. */
    private static int slots(ChartData<? extends DataSet<?>> chartData) {
        int slots = 0;
        if (chartData != null) {
            for (DataSet<?> set : chartData.getDataSets()) {
                for (Entry e : set.getValues()) {
                    slots = Math.max(slots, (int) e.getX() + 1);
                }
            }
        }
        return slots;
    }

    private static float positive(float max) {
        return max > 0 ? max : 1;
    }
}
