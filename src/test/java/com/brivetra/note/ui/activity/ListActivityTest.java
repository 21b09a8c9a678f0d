/*
 * Checks ListActivity as opened from the main screen: which records each tapped title lists, how
 * the search field narrows them by title, and that an edit or delete made from a searched list
 * reloads under the same search. Each open builds a fresh MainActivity and follows the intent its
 * tagged view starts, so the list reads the records seeded before.
 */
package com.brivetra.note.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetra.note.AppTestBase;
import com.brivetra.note.MainActivity;
import com.brivetra.note.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ListActivityTest extends AppTestBase {

    /** Taps the main screen's view with this tag and opens the list that it starts. */
    private static ListActivity open(String tag) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tag is the title the list will show: 消费记录 for every record, a category name for that
        // category only.
        main.getWindow().getDecorView().findViewWithTag(tag).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
    }

    private static void search(ListActivity list, String text) {
        EditText search = list.findViewById(R.id.search);
        search.setText(text);
        // A full Enter press, down then up, as the keyboard sends it to submit the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static String titles(ListActivity list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list(list).getAdapter().getCount(); i++) {
            titles.append(row(list, i, R.id.title_text)).append(' ');
        }
        // Titles joined by single spaces; an empty list gives an empty string.
        return titles.toString().trim();
    }

    @Test
    public void listsAllRecordsOrOneCategoryUnderTheTappedTitle() {
        add("午饭", "食", "30", "2020-01-01");
        add("体检", "医疗健康", "200", today());
        add("晚饭", "食", "40", today());
        ListActivity all = open("消费记录");
        assertEquals("消费记录", text(all, R.id.title));
        // Newest insert first, whatever the record's date.
        assertEquals("晚饭 体检 午饭", titles(all));
        assertEquals("晚饭 午饭", titles(open("食")));

        // A category with no records still shows its title and the noData view.
        ListActivity empty = open("旅游娱乐");
        assertEquals("旅游娱乐", text(empty, R.id.title));
        assertEquals(0, list(empty).getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noData).getVisibility());
        empty.findViewById(R.id.back).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void searchFiltersByTitleAndEditAndDeleteKeepTheSearch() {
        add("午饭", "食", "30", today());
        add("晚饭", "食", "40", today());
        add("饭卡", "行", "50", today());
        add("早点", "食", "5", today());
        ListActivity all = open("消费记录");
        search(all, "饭");
        // The search matches any title containing the text, whatever the category, so 饭卡 of type 行
        // is listed.
        assertEquals("饭卡 晚饭 午饭", titles(all));
        ListActivity food = open("食");
        search(food, "饭");
        // In a category list the search keeps to that category.
        assertEquals("晚饭 午饭", titles(food));

        tapRow(food, 0);
        tapItem(0);
        ShadowActivity.IntentForResult request = shadowOf(food).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        AddActivity edit = Robolectric.buildActivity(AddActivity.class, request.intent).setup().get();
        ((TextView) edit.findViewById(R.id.title_text)).setText("宵夜");
        edit.findViewById(R.id.sure).performClick();
        shadowOf(food).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Renamed to 宵夜, the record no longer matches, so the reload kept the search.
        assertEquals("午饭", titles(food));

        tapRow(food, 0);
        tapItem(1);
        tapButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", titles(food));
        assertEquals(View.VISIBLE, food.findViewById(R.id.noData).getVisibility());
        // A fresh list with no search still holds the other food record and the renamed one.
        assertEquals("早点 宵夜", titles(open("食")));
    }
}
