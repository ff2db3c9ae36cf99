/*
 * Drives the keyguard under Robolectric: KeyguardInitializer and the boot receiver start
 * KeyguardService, the running service registers receivers, and screen, call, battery and alarm
 * broadcasts then change KeyguardControl's locked state. KeyguardControl is a singleton, so setUp
 * clears its engine and lock fields, points it at the fresh application and switches the lock
 * setting on before each test. The helpers send a broadcast and idle the main looper so receivers
 * run before the asserts, and stub the call state and the running task list that the code reads.
 * tearDown sends dispatch code 4 only for tests that still hold a started service.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixrorix.lockercore.screenlock.callback.ScreenLockCallback;
import com.ixrorix.lockercore.screenlock.engine.BatteryStatus;
import com.ixrorix.lockercore.screenlock.engine.PageAction;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.service.KeyguardBootReceiver;
import com.ixrorix.lockercore.screenlock.service.KeyguardService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

/**
 * The keyguard's start, screen off/on, calls, unlock and alarm, through KeyguardControl.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyguardControlTest {
    private Application app;
    private KeyguardControl control;
    /**
     * Set only by startService; JUnit creates a new instance per test, so it stays null in tests
     * that never start the service, and tearDown decides on that.
     */
    private ServiceController<KeyguardService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        control = KeyguardControl.getInstance();
        // The singleton outlives each test's application.
        control.mLockManager = null;
        control.mKeyguardEngine = null;
        control.mLastAction = null;
        control.mLockRequested = false;
        KeyguardControl.setContext(app);
        LockerSetting.getInstance().setBoolean("mIsUseLock", true);
        // Drops services recorded before this test, so getNextStartedService sees only starts made
        // by the test itself.
        shadowOf(app).clearStartedServices();
        // The dismiss screen looks at the top task.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example", "com.example.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
    }

    @After
    public void tearDown() {
        // Skipped when the test never started the service or destroyed it and set the field back
        // to null.
        if (service != null) {
            control.dispatch(4, 0, null);
        }
        // Cleared again so the singleton keeps no engine built on this test's application.
        control.mLockManager = null;
        control.mKeyguardEngine = null;
    }

    private void startService() {
        // Runs onCreate and one onStartCommand with start id 1, so the service's receivers exist
        // before a test sends broadcasts.
        service = Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
    }

    private boolean hasReceiverFor(String action) {
        // True when any receiver currently registered on the application lists the action in its
        // filter; the destroy check relies on unregistered receivers no longer matching.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper runs the queued receivers now, so state can be asserted right
        // after the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setCallState(int state) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state);
    }

    @Test
    public void startStartsTheServiceOnlyWithTheLockSwitchOn() {
        // With the switch on, one KeyguardService start is recorded; with it off, the second start
        // records none, and the queue is empty because the first start was already taken.
        new KeyguardInitializer(app).start();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(KeyguardService.class.getName(), started.getComponent().getClassName());

        LockerSetting.getInstance().setBoolean("mIsUseLock", false);
        new KeyguardInitializer(app).start();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startFallsBackToTheDefaultThemeWhenItsPackageIsGone() {
        // A theme package that is not installed here makes start rewrite mThemeSelect to the
        // default theme's package.
        LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolauncher.locktheme.gone");
        new KeyguardInitializer(app).start();
        assertEquals("com.ixrorix.zerolocker",
                LockerSetting.getInstance().getString("mThemeSelect", null));
    }

    @Test
    public void serviceRegistersScreenReceiverAndMonitors() {
        startService();
        assertTrue(hasReceiverFor(Intent.ACTION_SCREEN_OFF));
        assertTrue(hasReceiverFor(Intent.ACTION_BATTERY_CHANGED));
        assertTrue(hasReceiverFor(Intent.ACTION_TIME_TICK));
        assertTrue(hasReceiverFor("com.android.deskclock.ALARM_ALERT"));

        // A battery change is stored and announced to the lock views.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Level 37 of scale 100 is stored as 37 in BatteryStatus, and the service also broadcasts
        // the battery-level action meant for the lock views.
        battery.putExtra("level", 37);
        battery.putExtra("scale", 100);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, BatteryStatus.batteryLevel);
        boolean announced = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            announced |= "com.ixrorix.zerolocker.batterylevel".equals(i.getAction());
        }
        assertTrue(announced);

        // Destroying the service unregisters and restarts it.
        shadowOf(app).clearStartedServices();
        // Started services were cleared just before, so a recorded start can only come from
        // destroy restarting the service; the field is nulled so tearDown skips its dispatch.
        service.destroy();
        service = null;
        assertFalse(hasReceiverFor(Intent.ACTION_SCREEN_OFF));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootCompletedStartsTheService() {
        // Calling onReceive directly with BOOT_COMPLETED must record a start of KeyguardService.
        new KeyguardBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeyguardService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void screenOffShowsTheLockAndScreenOnKeepsIt() {
        startService();
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(control.isLocked());
        // Turning the screen on after the lock leaves the keyguard locked.
        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(control.isLocked());
    }

    @Test
    public void noLockDuringACallAndItReturnsAfterIt() {
        startService();
        // While the call state is OFFHOOK, screen off leaves the keyguard unlocked; once it is
        // IDLE again, the next screen off locks it.
        setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        screen(Intent.ACTION_SCREEN_OFF);
        assertFalse(control.isLocked());

        setCallState(TelephonyManager.CALL_STATE_IDLE);
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(control.isLocked());
    }

    @Test
    public void unlockDismissesTheLockAndOpensTheChosenTarget() {
        startService();
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(control.isLocked());

        PageAction phone = new PageAction("phone");
        // The built-in theme runs in the cached overlay, a theme package in the code overlay.
        ScreenLockCallback lock = control.mKeyguardEngine != null
                ? control.mKeyguardEngine : control.mLockManager;
        // onUnlock with the "phone" target must both unlock and start an ACTION_DIAL activity.
        lock.onUnlock(phone);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(control.isLocked());
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Other activities can be recorded before the dialer, so the loop drains the queue until a
        // DIAL intent appears; reaching null means none was started.
        while (opened != null && !Intent.ACTION_DIAL.equals(opened.getAction())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
    }

    @Test
    public void alarmLeavesTheLock() {
        startService();
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(control.isLocked());
        // The test sets isResumed before sending the alarm action, after which the keyguard is no
        // longer locked.
        BatteryStatus.isResumed = true;
        screen("com.android.deskclock.ALARM_ALERT");
        assertFalse(control.isLocked());
    }

    @Test
    public void openTargetsByKind() {
        // Kind 1 is an app's launcher activity; the engine passes (class, package).
        control.dispatch(7, 0, new PageAction("com.example.Main", "com.example"));
        Intent app1 = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example", app1.getComponent().getPackageName());
        assertEquals("com.example.Main", app1.getComponent().getClassName());

        // Kind 0 "sms" opens the default SMS app on KitKat and later; without one, nothing opens.
        control.dispatch(7, 0, new PageAction("sms"));
        assertNull(shadowOf(app).getNextStartedActivity());

        control.dispatch(7, 0, new PageAction("picture"));
        assertEquals("image/*", shadowOf(app).getNextStartedActivity().getType());
    }
}
