/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls.
 */
package com.github.mikephil.charting.components;

/** Kept by the chart and drawn as one line per entry: a square in the entry's colour, then its label. */
public class Legend {
    public enum LegendOrientation { VERTICAL }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { RIGHT }

    private int textColor = 0xFF000000;
    private float textSize = 10f;
    private float xOffset;
    private float yOffset;
    private float yEntrySpace;

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }
}
