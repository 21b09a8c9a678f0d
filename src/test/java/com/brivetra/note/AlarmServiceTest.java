/*
 * Drives the reminder through its whole cycle under Robolectric: the main screen's start of
 * AlarmService sets an alarm, firing that alarm brings a start that posts the reminder and sets
 * the next one, and AlarmTimerUtil can replace or cancel the alarm by its id and action.
 */
package com.brivetra.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivetra.note.utils.AlarmTimerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AlarmServiceTest extends AppTestBase {

    @Test
    public void reminderIsSetForEightPmPostedWhenItFiresThenSetAgainAndCanBeCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric records started services without running them, so the test builds the
        // service from the recorded intent and runs onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        AlarmService service = Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // Holds whatever the hour the test runs: the next 20:00 lies ahead and within the coming
        // 24 hours.
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 3600 * 1000L);

        alarms.fireAlarm(alarm);
        Intent fired = shadowOf(app).getNextStartedService();
        // Resolving through the package manager checks that the fired intent reaches AlarmService
        // as the system would deliver it.
        assertEquals(AlarmService.class.getName(), app.getPackageManager().resolveService(fired, 0).serviceInfo.name);
        Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 2);
        // Id 1 is the service's reminder type, used as the notification id.
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("记账提醒", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今天的消费记下了吗？", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_launcher, reminder.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // Setting the next alarm under the same id replaced the fired one instead of adding a
        // second.
        assertEquals(1, alarms.getScheduledAlarms().size());

        Map<String, Serializable> map = new HashMap<>();
        map.put(AlarmService.KEY_NOTIFY, "next");
        // Same id and action again: the scheduled alarm now carries the new extra, so a set
        // replaces the payload as well as the time.
        AlarmTimerUtil.setAlarmTimer(app, 1, alarm.triggerAtTime, AlarmService.ACTION_ALARM, map);
        assertEquals("next", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent()
                .getStringExtra(AlarmService.KEY_NOTIFY));
        AlarmTimerUtil.cancelAlarmTimer(app, AlarmService.ACTION_ALARM, 1);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
