/*
 * Pins two rules the app rests on: how MyValueFormatter turns a chart value into a percent label,
 * and that a NotifyObject survives being turned into the string an alarm intent carries and back.
 */
package com.brivetra.note;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brivetra.note.bean.NotifyObject;
import com.brivetra.note.utils.MyValueFormatter;

import org.junit.Test;

import java.text.DecimalFormat;
import java.util.Arrays;

/** The rules that the chart's labels and the reminder rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void valueFormatterGivesOneDecimalAndPercentOnlyForPositiveValues() {
        MyValueFormatter formatter = new MyValueFormatter();
        // One decimal: 12.34 gives 12.3, and the default locale's grouping gives 1,234.6 for
        // 1234.56; zero, negatives and NaN give an empty label.
        assertEquals("12.3 %", formatter.getFormattedValue(12.34f, null, 0, null));
        assertEquals("1,234.6 %", formatter.getFormattedValue(1234.56f, null));
        assertEquals("", formatter.getFormattedValue(0f, null, 0, null));
        assertEquals("", formatter.getFormattedValue(-5f, null));
        assertEquals("", formatter.getFormattedValue(Float.NaN, null, 0, null));
        // A format passed in replaces the default, here one with no decimals.
        assertEquals("12 %", new MyValueFormatter(new DecimalFormat("0")).getFormattedValue(12.34f, null));
    }

    @Test
    public void notifyObjectSurvivesTheRoundTripThroughTheIntentsString() throws Exception {
        NotifyObject object = new NotifyObject();
        object.type = 7;
        object.icon = R.drawable.ic_launcher;
        object.activityClass = MainActivity.class;
        object.param = "p";
        object.title = "标题";
        object.content = "内容";
        object.subText = "副";
        object.times = Arrays.asList(1L, 2L);
        object.firstTime = 3L;
        NotifyObject back = NotifyObject.from(NotifyObject.to(object));
        // type and firstTime come back boxed, as Integer and Long.
        assertEquals(Integer.valueOf(7), back.type);
        assertEquals(object.icon, back.icon);
        assertEquals(MainActivity.class, back.activityClass);
        assertArrayEquals(new String[]{"p", "标题", "内容", "副"},
                new String[]{back.param, back.title, back.content, back.subText});
        assertEquals(Arrays.asList(1L, 2L), back.times);
        assertEquals(Long.valueOf(3), back.firstTime);
        // The string holds one character per byte, read as ISO-8859-1, so the bytes of toBytes
        // pass through an intent's string extra unchanged.
        assertArrayEquals(NotifyObject.toBytes(object), NotifyObject.to(object).getBytes("ISO-8859-1"));
    }
}
