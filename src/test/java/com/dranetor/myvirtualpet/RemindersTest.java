/*
 * Checks reminders: NotifikacijaStandardna sets an RTC_WAKEUP alarm whose request code is the id,
 * firing that alarm posts a notification under the same id, and izbrisiNotifikaciju and
 * BrisiSveNotifikacije remove notifications and pending alarms.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private UnityPlayerActivity activity;
    private ShadowAlarmManager alarmi;
    private ShadowNotificationManager notifikacije;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        alarmi = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifikacije = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Fires the alarm set last, as the system does when its time has come. */
    private void alarmZvoni() throws Exception {
        // getNextScheduledAlarm also takes the alarm off the shadow's list, which
        // peekNextScheduledAlarm does not.
        ShadowAlarmManager.ScheduledAlarm alarm = alarmi.getNextScheduledAlarm();
        alarm.operation.send();
        // Idling the main looper lets the receiver run before the test looks for the notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsReminderUnderItsIdAndDeletingTakesBothAway() throws Exception {
        long sada = System.currentTimeMillis();
        activity.NotifikacijaStandardna("Tvoj ljubimac je gladan!", 105, 3600);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmi.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The time is read before the call, so the trigger must fall between that time and now,
        // each plus the delay: 3600 seconds becomes 3,600,000 ms added to the current time.
        assertTrue(alarm.getTriggerAtMs() >= sada + 3600_000L && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3600_000L);

        alarmZvoni();
        Notification notifikacija = notifikacije.getNotification(105);
        assertEquals("Tvoj ljubimac je gladan!", shadowOf(notifikacija).getContentText().toString());
        // The title is the application label.
        assertEquals("Virtual Pet", shadowOf(notifikacija).getContentTitle().toString());
        assertTrue((notifikacija.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Tapping opens the game activity, and the notification removes itself once tapped.
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(notifikacija.contentIntent).getSavedIntent().getComponent().getClassName());

        activity.NotifikacijaStandardna("Opet gladan", 105, 7200);
        activity.NotifikacijaStandardna("Ostalo", 7, 60);
        activity.izbrisiNotifikaciju(105);
        assertNull(notifikacije.getNotification(105));
        // The fired alarm was already taken off the list, so ids 105 and 7 left two alarms;
        // deleting 105 leaves only the alarm with request code 7.
        assertEquals(1, alarmi.getScheduledAlarms().size());
        assertEquals(7, shadowOf(alarmi.peekNextScheduledAlarm().operation).getRequestCode());
    }

    @Test
    public void deletingAllLeavesIdsOutside100To119() throws Exception {
        activity.NotifikacijaStandardna("Igraj se sa mnom", 7, 60);
        alarmZvoni();
        activity.NotifikacijaStandardna("Vreme je za kupanje", 119, 120);
        activity.NotifikacijaStandardna("Ostalo", 120, 180);

        // Ids 100 to 119 are removed: alarm 119 goes, while alarm 120 and the notification already
        // posted under 7 remain.
        activity.BrisiSveNotifikacije("x");
        assertNotNull(notifikacije.getNotification(7));
        assertEquals(1, alarmi.getScheduledAlarms().size());
        assertEquals(120, shadowOf(alarmi.peekNextScheduledAlarm().operation).getRequestCode());
    }
}
