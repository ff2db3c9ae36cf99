/*
 * Checks the gate on locking around a phone call. A screen-off while the phone is off-hook must
 * not lock, and once the call is idle the next screen-on must show the lock. Before
 * KeyguardService starts to receive screen broadcasts, KeyguardControl gets the app context,
 * locking is enabled, the activity manager gets one running task and KeyguardManager reports
 * restricted input mode.
 */
package com.ixrorix.lockercore.screenlock.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.service.KeyguardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockScreenGateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the screen broadcast and idles the main looper so receivers run before the lock state
     * is read.
     */
    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockMissedDuringACallShowsWhenTheScreenTurnsOnAfterIt() {
        KeyguardControl.setContext(app);
        LockerSetting.getInstance().setBoolean("mIsUseLock", true);
        // Gives the activity manager one running task, with com.example.Main as its top activity.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example", "com.example.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        // A system lock is set, so the screen-on path may show the locker.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Off-hook means a call is in progress, so this screen-off must leave the screen unlocked.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        screen(Intent.ACTION_SCREEN_OFF);
        assertFalse(KeyguardControl.getInstance().isLocked());

        // Once the call is idle, the screen-on is where the lock missed earlier appears.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        screen(Intent.ACTION_SCREEN_ON);
        assertTrue(KeyguardControl.getInstance().isLocked());
    }
}
