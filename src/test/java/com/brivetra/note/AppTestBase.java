/*
 * Gives the screen tests one way to seed records, read what screens show and tap through lists and
 * dialogs. Records go straight into the application's own UtilDao, so activities built afterwards
 * read them; list rows are rendered from the adapter, and dialog taps idle the main looper, so
 * each helper leaves the screen settled for the next assertion.
 */
package com.brivetra.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetra.note.utils.UtilDao;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** What the screen tests share: the app's own UtilDao, dates and taps on the latest dialog. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static UtilDao dao() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDao();
    }

    /**
     * Writes one ListInfo row with the same describe text each time, which the row tests read
     * back.
     */
    protected static void add(String title, String type, String num, String date) {
        dao().addData("ListInfo", new String[]{"title", "type", "num", "date", "describe"},
                new String[]{title, type, num, date, "备注"});
    }

    protected static String day(Calendar calendar) {
        // Zero-padded yyyy-MM-dd, so such dates also sort as text in date order.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    protected static String today() {
        return day(Calendar.getInstance());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows this text, as a user finds a button by its word. */
    protected static View withText(View root, String text) {
        // Pre-order search: a matching view is returned before its children are looked at, and
        // null comes back when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    protected static String row(Activity activity, int position, int id) {
        ListView list = list(activity);
        // Builds the row afresh from the adapter with no view to reuse, so it works whether or not
        // the list has laid that row out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    protected static void tapRow(Activity activity, int position) {
        ListView list = list(activity);
        // The position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps row position of the latest dialog's list, as a finger would. */
    protected static void tapItem(int position) {
        Dialog d = dialog();
        // Dialogs may come from the platform or from AndroidX, whose AlertDialog is a different
        // class with the same calls.
        ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((androidx.appcompat.app.AlertDialog) d).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets work posted by the click, such as the dialog's next step or a reload, run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tapButton(int which) {
        Dialog d = dialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
