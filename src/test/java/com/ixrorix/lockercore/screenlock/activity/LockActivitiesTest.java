/*
 * Robolectric tests for the lock screen activities. LockScreenActivity shows a LockDialog that a
 * pause closes, and with emergency unlock type 1 it finishes on a long-pressed volume-up key.
 * DismissActivity finishes at once when nothing is locked, and also on the dismiss broadcast;
 * while the loading overlay is active it has a translucent status bar. The home reset activity
 * disables its own component and finishes. Each test builds its own activity, but LockerSetting
 * and LoadingViewManager.active are static state shared with other tests.
 */
package com.ixrorix.lockercore.screenlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.WindowManager;

import com.ixrorix.lockercore.screenlock.engine.LoadingViewManager;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lock screen activity with its dialog, and the dismiss activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivitiesTest {

    @Test
    public void lockDialogShowsAndCloses() {
        ActivityController<LockScreenActivity> lock =
                Robolectric.buildActivity(LockScreenActivity.class).setup();
        // The latest dialog is the one the activity brought up during setup().
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LockDialog);
        assertTrue(dialog.isShowing());

        // Pausing alone, without destroying the activity, is enough to close the dialog.
        lock.pause();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emergencyLongPressUnlocks() {
        LockerSetting.getInstance().setInt("mEmergencyUnlockType", 1);
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Arguments are down time, event time, action, key code, repeat count 1, meta state,
        // device id, scan code and flags: a repeated key-down flagged as a long press.
        android.view.KeyEvent down = new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_VOLUME_UP, 1, 0, 0, 0,
                android.view.KeyEvent.FLAG_LONG_PRESS);
        activity.dispatchKeyEvent(down);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissActivityClosesWhenNothingIsLocked() {
        DismissActivity dismiss = Robolectric.buildActivity(DismissActivity.class).setup().get();
        assertFalse(KeyguardControl.getInstance().isLocked());
        assertTrue(dismiss.isFinishing());
    }

    @Test
    public void dismissActivityOverTheActiveEngineHasATranslucentStatusBar() {
        // The static flag is set before create() and cleared in finally, so it can't leak into
        // other tests even when the assertion fails.
        LoadingViewManager.active = true;
        try {
            // Only create() runs, so the flag must already be on the window at that point.
            DismissActivity dismiss = Robolectric.buildActivity(DismissActivity.class).create().get();
            assertTrue((dismiss.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        } finally {
            LoadingViewManager.active = false;
        }
    }

    @Test
    public void homeResetActivityDisablesItselfAndCloses() {
        LockScreenLockHomeResetActivity reset = Robolectric.buildActivity(LockScreenLockHomeResetActivity.class).create().get();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                reset.getPackageManager().getComponentEnabledSetting(reset.getComponentName()));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void dismissActivityClosesOnTheDismissAction() {
        ActivityController<DismissActivity> controller =
                Robolectric.buildActivity(DismissActivity.class).create();
        DismissActivity dismiss = controller.get();
        // Sent as a plain app broadcast; idling the main looper delivers it before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("DISMISS_LOCK_ACTIVITY_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismiss.isFinishing());
    }
}
