/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private int[] colors = {0xFF888888};

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
