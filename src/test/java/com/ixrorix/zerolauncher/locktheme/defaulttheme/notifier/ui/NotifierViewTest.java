/*
 * Drives NotifierView against FakeTelephonyProvider and NotifierListenerService. setUp runs
 * AsyncTasks inline, turns on the static Constant notifier flags for com.example.mail, registers a
 * package at versionCode 50 and grants listener access. One test adds an SMS, a missed call and a
 * notification, then checks three rows, a held wake lock and a swipe that removes a row. The other
 * test checks the permission notice and that no wake lock is taken.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.MotionEvent;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.FakeTelephonyProvider;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.NotifierListenerService;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.view.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

/** The notifier on the lock screen: new SMS, missed calls and notifications appear, and go on a swipe. */
@RunWith(RobolectricTestRunner.class)
public class NotifierViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runnable::run makes each AsyncTask run on the calling thread, so loads finish within
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FakeTelephonyProvider.install();
        // Constant fields are static and outlive a test, so setUp sets each one this class depends
        // on.
        Constant.abTestType = "d";
        Constant.notifierEnabled = true;
        Constant.notifierShowDetail = true;
        Constant.notifyAppPackages = new String[] { "com.example.mail" };
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.ixrorix.zerolauncher";
        launcher.versionCode = 50;
        shadowOf(app.getPackageManager()).installPackage(launcher);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.ixrorix.zerolocker/" + NotifierListenerService.class.getName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNewSmsCallAndNotificationLightsTheScreenAndDismisses() {
        Constant.notifierLightUp = true;
        NotifierView view = new NotifierView(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        view.checkAndShow();
        idle();
        // The providers are still empty, so no row shows.
        assertEquals(0, view.container.getChildCount());

        long now = System.currentTimeMillis();
        // Each item is dated after now, in increasing order: the SMS, then the call, then the
        // notification.
        FakeTelephonyProvider.sms("555", "hi", now + 1000, 0);
        // Idling after each insert lets the provider's notifyChange reach the view before the next
        // step.
        idle();
        FakeTelephonyProvider.call("999", now + 2000, CallLog.Calls.MISSED_TYPE);
        idle();
        // The notification arrives through the listener service's callback rather than through a
        // provider.
        Robolectric.setupService(NotifierListenerService.class).onNotificationPosted(
                FakeTelephonyProvider.notification("com.example.mail", "Mail", now + 3000));
        idle();

        assertEquals(3, view.container.getChildCount());
        assertTrue(view.viewsByKey.containsKey("com.example.mail"));
        // SMS and call rows sit under fixed keys, not under a package name.
        assertTrue(view.viewsByKey.containsKey("com.ixrorix.zerolauncher.sms.fake"));
        assertTrue(view.viewsByKey.containsKey("com.ixrorix.zerolauncher.call.fake"));
        // With notifierLightUp on, the new items acquire a wake lock that is still held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The top row is the newest item, the mail notification at now+3000, which the swipe
        // removes.
        NotifierItemView top = (NotifierItemView) view.container.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A horizontal drag from x 10 to x 400 over 100 ms serves as the dismissing swipe.
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 10, 0));
        idle();
        assertEquals(2, view.container.getChildCount());
        // Dismissing removes the key from both notifiersByKey and viewsByKey.
        assertFalse(view.notifiersByKey.containsKey("com.example.mail"));
        assertFalse(view.viewsByKey.containsKey("com.example.mail"));
    }

    /** Without listener access the permission notice shows; with light-up off nothing wakes the screen. */
    @Test
    public void withoutAccessShowsPermissionNoticeAndLightUpOffStaysDark() {
        Constant.notifierLightUp = false;
        // An empty listener list means no access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        NotifierView view = new NotifierView(app);
        view.checkAndShow();
        // The notice shows straight from checkAndShow, with no idling needed.
        assertEquals(1, view.container.getChildCount());
        assertTrue(view.viewsByKey.containsKey("com.ixrorix.zerolocker.notification.serverpermission"));

        FakeTelephonyProvider.sms("555", "hi", System.currentTimeMillis() + 1000, 0);
        idle();
        // null means no wake lock was created at all while light-up is off.
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }
}
