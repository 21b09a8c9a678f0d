package com.brivetra.note.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

public class AlarmTimerUtil {
    /**
     * 设置一个定时器
     *
     * @param context
     * @param requestCode
     * @param datetime
     * @param action
     * @param map      需要传递的数据
     */
    public static void setAlarmTimer(Context context, int requestCode, long datetime, String action, Map<String, Serializable> map) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The service is named by package, since an intent with only an action is not explicit.
        intent.setPackage(context.getPackageName());
        if (map != null) {
            for (String key : map.keySet()) {
                intent.putExtra(key, map.get(key));
            }
        }
        // The alarm is matched later by action and requestCode only. Extras are ignored when
        // PendingIntents are compared, so cancelAlarmTimer can rebuild it without the map, and
        // FLAG_UPDATE_CURRENT puts this map's extras into a PendingIntent that already exists.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Newer APIs are tried first so the alarm fires at the exact time; from API 23 it also
        // fires while the device is idle.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, datetime, pi);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(datetime, pi), pi);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            am.setExact(AlarmManager.RTC_WAKEUP, datetime, pi);
        }else{
            am.set(AlarmManager.RTC_WAKEUP, datetime, pi);
        }
    }

    /**
     * 取消定时器
     *
     * @param context
     */
    public static void cancelAlarmTimer(Context context, String action,int requestCode) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        // Must use the same action, package and requestCode as setAlarmTimer, or a different
        // PendingIntent is built and cancel has nothing to remove.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}
