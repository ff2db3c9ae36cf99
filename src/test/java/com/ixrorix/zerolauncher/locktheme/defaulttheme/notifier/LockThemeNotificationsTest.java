/*
 * Feeds three sources into LockThemeNotifications.loadNotifiers: notifications posted through
 * onPosted, kept only for packages given to setPackages; unread SMS; and missed calls. It checks
 * the kinds, times and order of the returned records. It also checks that listener access is read
 * from the enabled_notification_listeners secure setting.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.ContentObserver;
import android.provider.CallLog;
import android.provider.Settings;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.NotificationItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/** What the notifier loads: kinds, chosen packages only, newest first; and the access check. */
@RunWith(RobolectricTestRunner.class)
public class LockThemeNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadsChosenNotificationsUnreadSmsAndMissedCallsNewestFirst() {
        FakeTelephonyProvider.install();
        // An observer with no handler that does nothing.
        LockThemeNotifications notifications = new LockThemeNotifications(app, new ContentObserver(null) {});
        Vector<String> packages = new Vector<String>();
        packages.add("com.example.chat");
        notifications.setPackages(packages);
        // com.example.other isn't among the chosen packages, so Bob's notification must be left
        // out.
        LockThemeNotifications.onPosted(app, FakeTelephonyProvider.notification("com.example.chat", "Ann", 2000));
        LockThemeNotifications.onPosted(app, FakeTelephonyProvider.notification("com.example.other", "Bob", 2500));
        // Four messages. The one at 4000 is read. Of the unread ones dated 500, 1000 and 1500, the
        // expected results count two and date them 1500.
        FakeTelephonyProvider.sms("555", "old", 500, 0);
        FakeTelephonyProvider.sms("556", "read", 4000, 1);
        FakeTelephonyProvider.sms("557", "new", 1000, 0);
        FakeTelephonyProvider.sms("558", "newer", 1500, 0);
        // Only the missed call counts, and the incoming call at 3500 must be left out.
        FakeTelephonyProvider.call("999", 3000, CallLog.Calls.MISSED_TYPE);
        FakeTelephonyProvider.call("998", 3500, CallLog.Calls.INCOMING_TYPE);

        // The expected results are the missed call at 3000 (kind 3), Ann at 2000 (kind 1), and SMS
        // at 1500 (kind 2) with 2 unread. The SMS dated 500 is left out with 600 passed.
        RecordItem[] items = notifications.loadNotifiers(600);

        int[] kinds = new int[items.length];
        long[] times = new long[items.length];
        for (int i = 0; i < items.length; i++) {
            kinds[i] = items[i].getType();
            times[i] = items[i].getTime();
        }
        assertArrayEquals(new int[] { 3, 1, 2 }, kinds);
        assertArrayEquals(new long[] { 3000, 2000, 1500 }, times);
        // getTitle gives the posting package, and getDisplayTitle the notification's title.
        assertEquals("com.example.chat", ((NotificationItem) items[1]).getTitle());
        assertEquals("Ann", ((NotificationItem) items[1]).getDisplayTitle());
        assertEquals(2, ((com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.counted.SmsItem) items[2]).unread);

        // clear drops the posted notifications. The SMS and call records are read from the
        // providers again, so two remain.
        notifications.clear();
        assertEquals(2, notifications.loadNotifiers(600).length);
    }

    @Test
    public void accessIsGrantedOnlyToThisPackagesListener() {
        assertFalse(LockThemeNotifications.isAccessGranted(app));
        // Entries are separated by ':'. A package name that only starts with this app's package
        // doesn't count.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.ixrorix.zerolockerx/a.B:com.other/c.D");
        // hasPermission reads the same setting and must also refuse it.
        assertFalse(LockThemeNotifications.hasPermission(app));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/c.D:com.ixrorix.zerolocker/" + NotifierListenerService.class.getName());
        assertTrue(LockThemeNotifications.isAccessGranted(app));
    }
}
