package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's DataSet (the library is not served by any registry): a named,
 * coloured series of entries.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private final String label;
    private int color = 0xFF1E88E5;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getValues() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public float getYMax() {
        // Floor of 0, while MPAndroidChart returns a negative maximum as it is.
        float max = 0;
        for (T entry : entries) {
            max = Math.max(max, entry.getY());
        }
        return max;
    }
}
