/*
 * Each start first puts the service in the foreground. An ACTION_ALARM intent is then turned back
 * into a NotifyObject from its KEY_NOTIFY extra and posted as a notification that opens the
 * described activity. After that, the next 20:00 alarm is armed with a fresh NotifyObject under
 * the same action, so each firing returns through onStartCommand. Every start ends in stopSelf, so
 * no state lives in the service between alarms.
 */
package com.brivetra.note;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.brivetra.note.bean.NotifyObject;
import com.brivetra.note.utils.AlarmTimerUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Schedules the daily reminder at 20:00 and posts it when the alarm brings its intent back.
 */
public class AlarmService extends Service {
    public static final String ACTION_ALARM = "com.brivetra.note.ALARM";
    public static final String KEY_NOTIFY = "notify";
    private static final String CHANNEL_ID = "note";
    private static final int TYPE_REMIND = 1;
    private static final int FOREGROUND_ID = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService() from API 26, it must go to the foreground at once.
        startForeground(FOREGROUND_ID, build(getString(R.string.app_name), "每日记账提醒", null,
                R.drawable.ic_launcher, null));
        try {
            // A null intent or any other action skips posting but still reschedules, so a plain
            // start is enough to arm the daily alarm.
            if (intent != null && ACTION_ALARM.equals(intent.getAction())) {
                NotifyObject obj = NotifyObject.from(intent.getStringExtra(KEY_NOTIFY));
                Intent open = new Intent(this, obj.activityClass);
                open.putExtra("param", obj.param);
                // The type serves as both the request code and the notification id, so a later
                // reminder of the same type replaces the earlier one.
                PendingIntent pi = PendingIntent.getActivity(this, obj.type, open, 0);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                        .notify(obj.type, build(obj.title, obj.content, obj.subText, obj.icon, pi));
            }
            setNextAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The service stops even when the work failed, so it never stays running between alarms.
        stopSelf();
        return START_NOT_STICKY;
    }

    private void setNextAlarm() throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // At 19:30 the alarm is set for today at 20:00, but at 20:00 exactly or at 21:15 it moves
        // to tomorrow at 20:00, so an alarm that fires on time schedules the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        NotifyObject obj = new NotifyObject();
        obj.type = TYPE_REMIND;
        obj.icon = R.drawable.ic_launcher;
        obj.activityClass = MainActivity.class;
        obj.title = "记账提醒";
        obj.content = "今天的消费记下了吗？";
        obj.firstTime = calendar.getTimeInMillis();
        Map<String, Serializable> map = new HashMap<>();
        map.put(KEY_NOTIFY, NotifyObject.to(obj));
        AlarmTimerUtil.setAlarmTimer(this, obj.type, obj.firstTime, ACTION_ALARM, map);
    }

    /**
     * Auto-cancel removes the reminder once tapped; the foreground notification passes a null
     * intent, so tapping it opens nothing.
     */
    private Notification build(String title, String content, String subText, int icon, PendingIntent pi) {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSubText(subText)
                .setSmallIcon(icon)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
    }
}
