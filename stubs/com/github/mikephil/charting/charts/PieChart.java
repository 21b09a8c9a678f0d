/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls.
 * It keeps what it is given and draws it plainly: a slice per entry in its colour with the value
 * text of the data's formatter, the legend's labels at the top right, or the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private Description description;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    private float holeRadius = 50f;
    private float[] extraOffsets = new float[4];
    private boolean drawEntryLabels = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    /**
     * This stub ignores the alpha and draws no transparent circle, unlike MPAndroidChart, which
     * draws a translucent ring around the hole with this alpha.
     */
    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * dp);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getValues();
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getY();
        }
        float left = extraOffsets[0] * dp, top = extraOffsets[1] * dp;
        // The pie keeps clear of the legend at the right.
        float right = Math.min(getWidth() - extraOffsets[2] * dp, drawLegend(canvas, set, dp));
        float bottom = getHeight() - extraOffsets[3] * dp;
        paint.setTextAlign(Paint.Align.CENTER);
        float radius = Math.min(right - left, bottom - top) / 2f;
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = -90;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = total == 0 ? 0 : e.getY() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float tx = cx + (float) Math.cos(mid) * radius * 0.7f, ty = cy + (float) Math.sin(mid) * radius * 0.7f;
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(data.getValueTextSize() * dp);
            String value = data.getValueFormatter() == null ? String.valueOf(e.getY())
                    : data.getValueFormatter().getFormattedValue(e.getY(), e, 0, null);
            canvas.drawText(value, tx, ty, paint);
            if (drawEntryLabels) {
                canvas.drawText(e.getLabel(), tx, ty + paint.getTextSize(), paint);
            }
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        if (description != null) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4 * dp, getHeight() - 4 * dp, paint);
        }
    }

    /** Draws the legend at the top right and returns where it begins. */
    private float drawLegend(Canvas canvas, PieDataSet set, float dp) {
        // This stub always draws the legend at the top right in a single column, whatever
        // orientation and alignment the Legend was given, unlike MPAndroidChart, which honours
        // those settings.
        paint.setTextSize(legend.getTextSize() * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        float width = 0;
        for (PieEntry e : set.getValues()) {
            width = Math.max(width, paint.measureText(e.getLabel()));
        }
        float form = paint.getTextSize();
        float x = getWidth() - legend.getXOffset() * dp - width - form * 1.5f;
        float y = legend.getYOffset() * dp;
        for (int i = 0; i < set.getValues().size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + form, y + form, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getValues().get(i).getLabel(), x + form * 1.5f, y + form * 0.9f, paint);
            y += form + legend.getYEntrySpace() * dp;
        }
        return x;
    }
}
