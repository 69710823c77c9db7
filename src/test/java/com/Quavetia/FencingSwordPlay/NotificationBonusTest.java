/*
 * Checks the daily bonus and the reminder alarm through MainActivity. Time is moved by setting the
 * static DGlobalPrefences.serverTime in seconds, and alarms and notifications are read through
 * Robolectric's shadows. Every start() builds a fresh activity, so a value seen after a restart
 * shows it was saved rather than held in the instance.
 */
package com.Quavetia.FencingSwordPlay;

import static com.Quavetia.FencingSwordPlay.MainActivityTest.idle;
import static com.Quavetia.FencingSwordPlay.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The daily bonus and notifications through MainActivity as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBonusTest {
    /**
     * One day in seconds (86,400), the unit serverTime uses, unlike the milliseconds MyReceiver
     * uses.
     */
    private static final long DAY = 24 * 60 * 60;

    @Test
    public void bonusCountsDaysInARowAndIsStored() {
        MainActivity activity = start();
        // The test only moves time relative to the value serverTime holds after start.
        long now = DGlobalPrefences.serverTime;
        assertEquals(0, activity.internalGetBonusAlreadyGet());
        activity.internalSetBonusCount();
        assertEquals(1, activity.internalGetBonusAlreadyGet());
        assertEquals(1, activity.internalGetBonusCount());

        MainActivity restarted = start();
        assertEquals(1, restarted.internalGetBonusAlreadyGet());
        assertEquals(1, restarted.internalGetBonusCount());

        DGlobalPrefences.serverTime = now + DAY;
        // On the next day the bonus counts as not yet taken again.
        assertEquals(0, restarted.internalGetBonusAlreadyGet());
        restarted.internalSetBonusCount();
        restarted.internalSetBonusCount();
        // The two same-day claims count once: the run goes from 1 to 2 because the last claim day
        // was exactly the day before, and the second call finds today already stored.
        assertEquals(2, restarted.internalGetBonusCount());

        DGlobalPrefences.serverTime = now + 3 * DAY;
        // Skipping a day (last claim at now+1 day, now at +3) breaks the run: the count reads 0,
        // and the next claim restarts it at 1.
        assertEquals(0, restarted.internalGetBonusCount());
        restarted.internalSetBonusCount();
        assertEquals(1, restarted.internalGetBonusCount());
    }

    @Test
    public void alarmShowsNotificationAndSwitchingOffCancelsIt() {
        MainActivity activity = start();
        ShadowAlarmManager alarms = shadowOf(
                (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

        activity.setNotificationAlarm(true);
        activity.setNotificationAlarm(true);
        // The second call replaces the first alarm rather than adding a second one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent fired = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), fired.getComponent().getClassName());

        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle();
        // The fired intent carried isGetAds true, so the reward text is shown.
        assertEquals(activity.getString(R.string.notification_reward), text(notifications));
        new MyReceiver().onReceive(activity, new Intent(activity, MyReceiver.class));
        // An intent without the extra gives the play text. Because the id is fixed at 1, it
        // replaces the earlier notification, and get(0) reads the new one.
        assertEquals(activity.getString(R.string.notification_play), text(notifications));

        activity.setNotificationAlarm(false);
        assertEquals(0, notifications.size());
        // Turning the alarm off clears the notification but leaves the scheduled alarm. Only
        // setNotificationStatus(false) removes the alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        activity.setNotificationStatus(false);
        assertEquals(0, alarms.getScheduledAlarms().size());
        MainActivity restarted = start();
        // A new activity reads the switch as off, so the status is stored.
        assertFalse(restarted.isNotificationOn());
        restarted.setNotificationAlarm(false);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    private static String text(ShadowNotificationManager notifications) {
        Notification notification = notifications.getAllNotifications().get(0);
        // Reads entry 0, which is the only notification, since MyReceiver always uses id 1.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
