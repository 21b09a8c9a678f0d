/*
 * Drives AddActivity as a user would: adding a record from the main screen, editing one from the
 * main list, the order in which saving names missing fields, and the amount field's input limits.
 * Because Robolectric does not deliver activity results, each flow builds AddActivity from the
 * recorded request, saves, and hands the result back to the caller with receiveResult before
 * checking the caller's screen.
 */
package com.brivetra.note.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetra.note.AppTestBase;
import com.brivetra.note.MainActivity;
import com.brivetra.note.R;
import com.brivetra.note.bean.ConsumeBean;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class AddActivityTest extends AppTestBase {

    /** Opens the screen that MainActivity started for a result, and returns that request. */
    private static ShadowActivity.IntentForResult started(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(AddActivity.class.getName(), request.intent.getComponent().getClassName());
        // Both adding and editing use request code 0.
        assertEquals(0, request.requestCode);
        return request;
    }

    private static void fill(AddActivity add, int id, String value) {
        ((TextView) add.findViewById(id)).setText(value);
    }

    /**
     * Position 1 is 食 and position 4 is 教育支出, as the edit and add tests show.
     */
    private static void chooseType(AddActivity add, int position) {
        add.findViewById(R.id.type_text).performClick();
        tapItem(position);
        tapButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void addStoresTheRecordAndTheMainScreenShowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The add button is found by its visible words, not by id.
        withText(main.getWindow().getDecorView(), "记一笔").performClick();
        ShadowActivity.IntentForResult request = started(main);
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request.intent).setup().get();
        fill(add, R.id.title_text, "课本");
        chooseType(add, 4);
        fill(add, R.id.num_text, "12.5");
        add.findViewById(R.id.date_text).performClick();
        // The picked day has to be today for today's sum and the chart to count the record.
        Calendar now = Calendar.getInstance();
        ((DatePickerDialog) dialog()).updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        tapButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(today(), text(add, R.id.date_text));
        add.findViewById(R.id.sure).performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        // Passes AddActivity's result intent back to the main screen, which then lists the record
        // first and adds 12.5 to today's sum and to the education slice.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("课本", row(main, 0, R.id.title_text));
        assertEquals("教育支出", row(main, 0, R.id.type_text));
        assertEquals("今日消费：12.5元", text(main, R.id.sumText));
        assertEquals("教育　消费：12.5元", ((PieChart) main.findViewById(R.id.pieChart)).getData()
                .getDataSet().getValues().get(4).getLabel());
    }

    @Test
    public void saveNamesTheFirstMissingFieldAndStoresNothing() {
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        // Each round fills one more field, so each toast names the first field still missing:
        // title, type, amount, date.
        String[] toasts = {"请输入标题", "请选择消费类型", "请输入消费金额", "请选择消费时间"};
        for (int i = 0; i < toasts.length; i++) {
            if (i == 1) {
                // Spaces around the title do not count against it.
                fill(add, R.id.title_text, " 午饭 ");
            } else if (i == 2) {
                chooseType(add, 1);
            } else if (i == 3) {
                fill(add, R.id.num_text, "8");
            }
            add.findViewById(R.id.sure).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // A title of spaces alone counts as missing even with every other field set.
        fill(add, R.id.title_text, "   ");
        fill(add, R.id.date_text, today());
        add.findViewById(R.id.sure).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dao().queryAllData("").size());

        add.findViewById(R.id.back).performClick();
        assertTrue(add.isFinishing());
        // Neither a refused save nor leaving with back stores anything.
        assertEquals(0, dao().queryAllData("").size());
    }

    @Test
    public void amountKeepsNineWholeDigitsTwoDecimalsAndALeadingZeroOnlyBeforeADot() {
        EditText num = Robolectric.buildActivity(AddActivity.class).setup().get().findViewById(R.id.num_text);
        // Extra input is dropped: a tenth whole digit, a third decimal and a digit after a leading
        // 0, so 05 keeps 0; a leading dot gets a 0 in front.
        String[][] cases = {{"1234567890", "123456789"}, {"1234567890.5", "123456789.5"}, {"1.234", "1.23"},
                {"05", "0"}, {"0.5", "0.5"}, {".5", "0.5"}, {"12.5", "12.5"}};
        for (String[] c : cases) {
            num.setText(c[0]);
            // The input is the message, so a failure shows which case broke.
            assertEquals(c[0], c[1], num.getText().toString());
        }
    }

    @Test
    public void editFromTheMainListUpdatesThatRecordAndTheMainScreen() {
        add("午饭", "食", "30", today());
        add("打车", "行", "20", today());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 is 午饭, added first, since the list shows the newest insert first; menu item 0
        // edits.
        tapRow(main, 1);
        tapItem(0);
        ShadowActivity.IntentForResult request = started(main);
        AddActivity edit = Robolectric.buildActivity(AddActivity.class, request.intent).setup().get();
        assertEquals("午饭", text(edit, R.id.title_text));
        assertEquals("30", text(edit, R.id.num_text));
        edit.findViewById(R.id.type_text).performClick();
        // The type dialog opens with the record's type, 食 at position 1, checked; cancelling keeps
        // it.
        assertEquals(1, ((AlertDialog) dialog()).getListView().getCheckedItemPosition());
        tapButton(DialogInterface.BUTTON_NEGATIVE);
        fill(edit, R.id.title_text, "晚饭");
        fill(edit, R.id.num_text, "35");
        edit.findViewById(R.id.sure).performClick();

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("晚饭", row(main, 1, R.id.title_text));
        // The edit changes that row in place: 35 + 20 = 55.0, and there are still two records.
        assertEquals("今日消费：55.0元", text(main, R.id.sumText));
        List<ConsumeBean> all = dao().queryAllData("");
        assertEquals(2, all.size());
        assertEquals("打车", all.get(0).getTitle());
    }
}
