/*
 * Checks the main screen end to end: the period total, the category pie chart, the full record
 * list, the privacy dialog and the delete flow, each read back after seeding ListInfo. Most tests
 * seed records before building a fresh MainActivity and then click the way a user would.
 */
package com.brivetra.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Null when no record falls in the period, as the no-data test shows.
     */
    private static PieData chart(MainActivity main) {
        return ((PieChart) main.findViewById(R.id.pieChart)).getData();
    }

    @Test
    public void startShowsTodaysTotalChartRecordsAndStartsTheReminder() {
        add("午饭", "食", "30", today());
        add("课本", "教育支出", "10", today());
        add("旧账", "衣", "99", "2000-01-01");
        MainActivity main = start();

        // Only today's two records count: 30 + 10 = 40, printed with one decimal; the old record
        // is left out.
        assertEquals("今日消费：40.0元", text(main, R.id.sumText));
        List<PieEntry> entries = chart(main).getDataSet().getValues();
        // One entry per category in a fixed order, so indices stay put whatever was spent; food is
        // entry 1 with 30 / 40 = 75 percent and education is entry 4 with 25.
        assertEquals(8, entries.size());
        // Names are padded with full-width spaces to three characters, and the stored type 教育支出 is
        // shown as 教育.
        assertEquals("食　　消费：30.0元", entries.get(1).getLabel());
        assertEquals(75f, entries.get(1).getY(), 0.001);
        assertEquals("教育　消费：10.0元", entries.get(4).getLabel());
        assertEquals(25f, entries.get(4).getY(), 0.001);
        assertEquals("25.0 %", chart(main).getValueFormatter().getFormattedValue(25f, entries.get(4), 0, null));
        // The list holds every record, not just today's, newest insert first, and shows the amount
        // as the stored text after 减, not as 99.0.
        assertEquals(3, list(main).getAdapter().getCount());
        assertEquals("旧账", row(main, 0, R.id.title_text));
        assertEquals("减99元", row(main, 0, R.id.num_text));
        assertEquals("衣", row(main, 0, R.id.type_text));
        assertEquals("2000-01-01", row(main, 0, R.id.date_text));
        assertEquals("备注", row(main, 0, R.id.describe_text));
        assertEquals(View.GONE, main.findViewById(R.id.noData).getVisibility());
        // Starting the main screen also starts AlarmService, which sets the reminder.
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void startWithNothingSpentTodayShowsTheNoDataTexts() {
        add("旧账", "衣", "99", "2000-01-01");
        MainActivity main = start();
        PieChart pieChart = main.findViewById(R.id.pieChart);
        assertNull(pieChart.getData());
        assertEquals("暂无生活支出饼图数据", pieChart.getNoDataText());
        assertEquals("今日消费：0.0元", text(main, R.id.sumText));
        // With no record left at all, a fresh start shows the noData view.
        dao().delData(null, null);
        assertEquals(View.VISIBLE, start().findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void privacyDialogShowsUntilAgreedAndItsWordsOpenThePolicy() {
        MainActivity first = start();
        Dialog shown = dialog();
        assertTrue(shown.isShowing());
        TextView content = shown.findViewById(R.id.tv_content);
        Spanned spanned = (Spanned) content.getText();
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        link.onClick(content);
        assertEquals(Uri.parse("https://privacy.example"), shadowOf(first).getNextStartedActivity().getData());

        shown.findViewById(R.id.tv_cancel).performClick();
        // Refusing finishes the main screen; the next start asks again with a new dialog.
        assertTrue(first.isFinishing());
        start();
        Dialog again = dialog();
        assertTrue(again != shown && again.isShowing());
        again.findViewById(R.id.tv_agree).performClick();
        assertFalse(again.isShowing());
        // After agreeing, a start opens no new dialog, so the latest dialog is still the agreed
        // one.
        start();
        assertSame(again, dialog());
    }

    @Test
    public void privacyButtonOpensThePolicyInABrowser() {
        MainActivity main = start();
        withText(main.getWindow().getDecorView(), "隐私政策").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://privacy.example"), intent.getData());
    }

    @Test
    public void periodSwitchSetsLabelSumAndChartToThatRange() {
        Calendar c = Calendar.getInstance();
        String[][] periods = new String[4][];
        periods[0] = new String[]{"今日消费：", today(), today()};
        // Moves within the current week as the default locale counts it, which starts on Sunday
        // here, so day(c) is the week's first day and six days on is its last.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String weekStart = day(c);
        c.add(Calendar.DAY_OF_MONTH, 6);
        periods[1] = new String[]{"本周消费：", weekStart, day(c)};
        c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        String monthStart = day(c);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        periods[2] = new String[]{"本月消费：", monthStart, day(c)};
        int year = Calendar.getInstance().get(Calendar.YEAR);
        periods[3] = new String[]{"今年消费：", year + "-01-01", year + "-12-31"};
        // A record on each end of each range and one on the day just outside it, each worth a
        // distinct power of two, so every sum tells which records it counted.
        List<String> dates = new ArrayList<>();
        for (String[] p : periods) {
            dates.add(p[1]);
            dates.add(p[2]);
            dates.add(shift(p[1], -1));
            dates.add(shift(p[2], 1));
        }
        for (int i = 0; i < dates.size(); i++) {
            // Sixteen dates with amounts 1, 2, 4 up to 32768; today appears twice but each copy
            // has its own power, and any subset sums to at most 65535, exact in a float and
            // printed like 65535.0.
            add("账" + i, "衣", String.valueOf(1 << i), dates.get(i));
        }
        MainActivity main = start();
        int[] buttons = {R.id.nowYear, R.id.rbBulk, R.id.rbStorageWayOther, R.id.rbPack};
        // Pairs each button with its period index: year, week, month, then today, so every click
        // changes the period.
        int[] period = {3, 1, 2, 0};
        for (int b = 0; b < buttons.length; b++) {
            String[] p = periods[period[b]];
            float sum = 0;
            for (int i = 0; i < dates.size(); i++) {
                // Text comparison works as date comparison because every date is zero-padded
                // yyyy-MM-dd; both ends are inclusive.
                if (dates.get(i).compareTo(p[1]) >= 0 && dates.get(i).compareTo(p[2]) <= 0) {
                    sum += 1 << i;
                }
            }
            main.findViewById(buttons[b]).performClick();
            assertEquals(p[0] + sum + "元", text(main, R.id.sumText));
            // Every record is 衣, so chart entry 0 carries the whole sum.
            assertEquals("衣　　消费：" + sum + "元", chart(main).getDataSet().getValues().get(0).getLabel());
        }
    }

    /**
     * Under a German locale weeks start on Monday and decimals use a comma, yet the sum still
     * prints 90.0 with a dot and 30 of 90 still gives 33.33 percent.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void aLocaleWithDecimalCommaAndMondayWeeksStartsAndShowsThisWeek() {
        add("午饭", "食", "30", today());
        add("课本", "教育支出", "60", today());
        MainActivity main = start();
        assertEquals(Calendar.MONDAY, Calendar.getInstance().getFirstDayOfWeek());
        assertEquals(33.33f, chart(main).getDataSet().getValues().get(1).getY(), 0.001);
        main.findViewById(R.id.rbBulk).performClick();
        assertEquals("本周消费：90.0元", text(main, R.id.sumText));
    }

    private static String shift(String date, int days) {
        Calendar c = Calendar.getInstance();
        // Time fields stay at now and only the day moves; add rolls over months and years, so the
        // first of a month shifted by -1 gives the last day of the month before.
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                Integer.parseInt(date.substring(8)));
        c.add(Calendar.DAY_OF_MONTH, days);
        return day(c);
    }

    @Test
    public void deleteFromTheMainListAsksAndRemovesOnlyOnConfirm() {
        add("午饭", "食", "30", today());
        add("车费", "行", "5", today());
        MainActivity main = start();
        // Item 1 of the row's menu is delete; the negative button keeps both records.
        tapRow(main, 0);
        tapItem(1);
        tapButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list(main).getAdapter().getCount());

        tapRow(main, 0);
        tapItem(1);
        tapButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list(main).getAdapter().getCount());
        // Row 0 was 车费, the last added, so 午饭 stays and today's sum falls to 30.0.
        assertEquals("午饭", row(main, 0, R.id.title_text));
        assertEquals("今日消费：30.0元", text(main, R.id.sumText));
    }
}
