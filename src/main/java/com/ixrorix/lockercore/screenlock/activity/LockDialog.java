/*
 * Zero-sized, bottom-anchored, undimmed, non-cancelable dialog owned by LockScreenActivity that
 * shows over the keyguard and hands key, trackball and focus events to that activity.
 * registerHomeReceiver attaches a ReasonReceiver for close-system-dialogs broadcasts, which can
 * make the window not focusable and set flagsLocked; scheduleFlagReset posts FlagResetTask to undo
 * that 250 ms later. Each focus change passes flagsLocked to the activity's setLockFocus, and the
 * activity then asks the controller to restore.
 */
package com.ixrorix.lockercore.screenlock.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

public final class LockDialog extends Dialog {
    final LockDialogController controller;
    private LockScreenActivity activity = null;
    private Handler handler = null;
    private Runnable flagResetTask = null;
    private BroadcastReceiver reasonReceiver;
    /**
     * True after a globalactions reason until FlagResetTask runs; read on every focus change.
     */
    boolean flagsLocked = false;

    public LockDialog(LockDialogController dialogController, LockScreenActivity lockScreenActivity) {
        super(lockScreenActivity, android.R.style.Theme_Translucent_NoTitleBar);
        controller = dialogController;
        activity = lockScreenActivity;
        // The window type comes from the activity: system alert when its engine is
        // surface-view-only, otherwise the type it saved earlier.
        activity.applyWindowType(getWindow());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0;
        params.width = 0;
        params.height = 0;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // The 0xffffff mask replaces every flag in the low 24 bits with these three; FlagResetTask
        // later writes this same set back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                0xffffff);

        setOwnerActivity(lockScreenActivity);
        setCancelable(false);
        handler = new Handler();
        flagResetTask = new FlagResetTask(this, dialogController);
    }

    public final void unregisterHomeReceiver() {
        if (reasonReceiver != null) {
            // Uses the controller's activity, the same context registerHomeReceiver registered
            // with, and nulls the field so a second call does nothing.
            controller.activity.unregisterReceiver(reasonReceiver);
            reasonReceiver = null;
        }
    }

    public final void registerHomeReceiver() {
        // Each call makes a new receiver; only the one held in this field is unregistered later.
        reasonReceiver = new ReasonReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        controller.activity.registerReceiver(reasonReceiver, filter);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Without an owning activity every key event is reported as handled and goes no further.
        if (activity != null) {
            return activity.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        if (activity != null) {
            return activity.onTrackballEvent(event);
        }
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean focused) {
        if (activity != null) {
            activity.onWindowFocusChanged(focused);
            activity.setLockFocus(flagsLocked);
        }
    }

    public final void scheduleFlagReset() {
        // Each call posts another FlagResetTask, so repeated calls queue repeated resets.
        handler.postDelayed(flagResetTask, 250);
    }
}
