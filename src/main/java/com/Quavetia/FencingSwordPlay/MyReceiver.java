/*
 * Sets a one-shot reminder a day ahead with AlarmManager and posts a notification that opens
 * MainActivity when that broadcast reaches onReceive. add and cancelAll both get their
 * PendingIntent from alarmIntent, with the same receiver and request code 0. Because that match
 * ignores extras, cancelAll removes whatever add set, and a second add replaces the first alarm
 * instead of adding another. onReceive reads the boolean extra to choose the text: the reward text
 * when it is true, and the play text when it is false or missing.
 */
package com.Quavetia.FencingSwordPlay;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Sets the daily reminder alarm and shows its notification when it fires.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String EXTRA_IS_GET_ADS = "isGetAds";
    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1;
    /**
     * One day in milliseconds (86,400,000), added to the current wall-clock time to get when the
     * alarm fires.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static void add(Context context, boolean isGetAds) {
        Intent intent = new Intent(context, MyReceiver.class).putExtra(EXTRA_IS_GET_ADS, isGetAds);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device. Since Android 4.4, set is
        // inexact, so the reminder may arrive somewhat later than exactly one day.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DAY_MS,
                alarmIntent(context, intent));
    }

    public static void cancelAll(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, new Intent(context, MyReceiver.class)));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static PendingIntent alarmIntent(Context context, Intent intent) {
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent and swaps in the new intent's extras,
        // so the isGetAds from the latest add is the one delivered. FLAG_IMMUTABLE still lets this
        // creator update it.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8.0 and later drop notifications that have no channel. Creating the channel on
        // every alarm is allowed, because an existing channel with this id keeps its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // For example, add(context, true) leads to notification_reward here. An intent without the
        // extra falls back to false and gives notification_play.
        int text = intent.getBooleanExtra(EXTRA_IS_GET_ADS, false)
                ? R.string.notification_reward : R.string.notification_play;
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 means each reminder replaces the previous one instead of stacking. With
        // auto-cancel, a tap both opens MainActivity and dismisses the notification.
        manager.notify(NOTIFICATION_ID, builder
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
