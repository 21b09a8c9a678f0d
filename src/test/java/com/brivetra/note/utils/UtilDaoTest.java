/*
 * Exercises the expense-record DAO through the inherited helpers: add inserts a row with a title,
 * type, amount and date, and dao gives the accessor under test. The first row added gets id 1.
 * Tests cover the round trip of insert, update, query by id and delete; sums and listings over a
 * date range; title search; the ten-row main list; that each query releases its cursor; and that
 * closing the connection stops later queries.
 */
package com.brivetra.note.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivetra.note.AppTestBase;
import com.brivetra.note.bean.ConsumeBean;

import org.junit.Test;

import dalvik.system.CloseGuard;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UtilDaoTest extends AppTestBase {

    /**
     * Joins the titles in list order with single spaces, so comparing with one string checks order
     * as well as content; an empty list gives an empty string.
     */
    private static String titles(List<ConsumeBean> beans) {
        StringBuilder titles = new StringBuilder();
        for (ConsumeBean bean : beans) {
            titles.append(bean.getTitle()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void storesUpdatesAndDeletesRecords() {
        add("午饭", "食", "30", "2026-03-01");
        ConsumeBean stored = dao().queryDataById("1").get(0);
        // The description 备注 is never passed to add, so this expects the helper to fill it in.
        assertEquals("午饭 食 30 2026-03-01 备注", stored.getTitle() + " " + stored.getType() + " "
                + stored.getNum() + " " + stored.getDate() + " " + stored.getDescribe());
        // The array gives the new title, type, amount, date and description, with the row id last.
        dao().update(new String[]{"晚饭", "行", "35", "2026-03-02", "改", "1"});
        stored = dao().queryDataById("1").get(0);
        assertEquals("晚饭 行 35 2026-03-02 改", stored.getTitle() + " " + stored.getType() + " "
                + stored.getNum() + " " + stored.getDate() + " " + stored.getDescribe());
        assertTrue(dao().queryDataById("2").isEmpty());
        // Deleting an id that is not there returns 0 rows deleted rather than failing.
        assertEquals(0, dao().delData("id=?", new String[]{"2"}));
        assertEquals(1, dao().delData("id=?", new String[]{"1"}));
        // An empty search term matches every title (see the search test below), so an empty result
        // means no rows are left.
        assertTrue(dao().queryAllData("").isEmpty());
    }

    @Test
    public void sumsCountBothEndsOfTheRangeAndZeroWhenNothingMatches() {
        add("a", "食", "1", "2026-02-28");
        add("b", "食", "2", "2026-03-01");
        add("c", "衣", "4.5", "2026-03-15");
        add("d", "食", "8", "2026-03-31");
        add("e", "食", "16", "2026-04-01");
        // Both bounds are included: b 2 + c 4.5 + d 8 = 14.5, while a (28 Feb) and e (1 Apr) fall
        // outside.
        assertEquals(14.5f, dao().getCount("2026-03-01", "2026-03-31"), 0);
        // The type filter drops c: 2 + 8 = 10.
        assertEquals(10f, dao().getCount("2026-03-01", "2026-03-31", "食"), 0);
        // A type or a range with no rows sums to 0 rather than failing.
        assertEquals(0f, dao().getCount("2026-03-01", "2026-03-31", "行"), 0);
        assertEquals(0f, dao().getCount("2025-01-01", "2025-12-31"), 0);
        // Rows in the range come back with the latest date first.
        assertEquals("d c b", titles(dao().inquireData("2026-03-01", "2026-03-31")));
    }

    @Test
    public void searchesMatchPartOfTheTitleAndTheMainListHoldsTheTenNewest() {
        for (int i = 1; i <= 11; i++) {
            // Even numbers get 食 and odd numbers get 衣, so with 车费 below, 食 holds six rows.
            add("饭" + i, i % 2 == 0 ? "食" : "衣", "1", "2026-03-01");
        }
        add("车费", "食", "1", "2026-03-01");
        // Matches part of the title within one type, latest insert first.
        assertEquals("饭10 饭8 饭6 饭4 饭2", titles(dao().queryData("食", "饭")));
        // 饭1 is also part of 饭10 and 饭11, and this search ignores type.
        assertEquals("饭11 饭10 饭1", titles(dao().queryAllData("饭1")));
        assertEquals(6, dao().queryData("食", "").size());
        // Twelve rows exist; the main list keeps the ten latest inserts, newest first: 车费, then
        // 饭11 down to 饭3.
        List<ConsumeBean> newest = dao().queryData();
        assertEquals(10, newest.size());
        assertEquals("车费", newest.get(0).getTitle());
        assertEquals("饭3", newest.get(9).getTitle());
    }

    @Test
    public void everyQueryClosesItsCursor() {
        add("午饭", "食", "30", "2026-03-01");
        final Set<Throwable> open = new HashSet<>();
        // Tracked resources report opening and closing with their allocation site, so any site
        // left in the set was never closed.
        CloseGuard.setTracker(new CloseGuard.Tracker() {
            @Override
            public void open(Throwable allocationSite) {
                open.add(allocationSite);
            }

            @Override
            public void close(Throwable allocationSite) {
                open.remove(allocationSite);
            }
        });
        try {
            dao().getCount("2026-03-01", "2026-03-31");
            dao().getCount("2026-03-01", "2026-03-31", "食");
            dao().inquireData("2026-03-01", "2026-03-31");
            dao().queryData("食", "饭");
            dao().queryAllData("饭");
            dao().queryData();
            dao().queryDataById("1");
            assertEquals(0, open.size());
        } finally {
            // Clears the process-wide tracker so that later tests are not recorded into this set.
            CloseGuard.setTracker(null);
        }
    }

    /**
     * After getClose, a query must throw IllegalStateException, as a closed SQLite database does.
     */
    @Test(expected = IllegalStateException.class)
    public void getCloseEndsTheConnection() {
        dao().getClose();
        dao().queryData();
    }
}
