/*
 * Formats MPAndroidChart values and axis labels as a grouped number with one decimal followed by "
 * %", and leaves zero and negative values blank. Both interface methods share mFormat, which
 * either constructor sets.
 */
package com.brivetra.note.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 此类作为MPAndroidChart的一个辅助类，用于格式化图表数值：正值后加“ %”，其余显示为空
 */

public class MyValueFormatter implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat;

    /**
     * format for "###,###,##0.0"
     */
    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    /**
     * Allow a custom decimalformat
     *
     * @param format
     */
    public MyValueFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        if(value > 0) {
            // E.g. 1234.56 prints as "1,234.6 %" under the default pattern, with separators
            // following the default locale.
            return mFormat.format(value) + " %";
        }else {
            return "";
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if(value > 0) {
            return mFormat.format(value) + " %";
        }else {
            return "";
        }
    }

    /**
     * Fixed at 1, whatever format the second constructor was given.
     */
    public int getDecimalDigits() {
        return 1;
    }
}
