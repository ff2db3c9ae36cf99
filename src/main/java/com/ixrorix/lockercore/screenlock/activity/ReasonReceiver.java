/*
 * Handles close-system-dialogs broadcasts for a LockDialog by reading their reason extra. A
 * globalactions reason makes the dialog window not focusable instead of not-touch-modal, replacing
 * other flags within 0xffffff, and sets flagsLocked so FlagResetTask can undo it later; homekey,
 * recentapps, other reasons and a missing extra change nothing.
 */
package com.ixrorix.lockercore.screenlock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

final class ReasonReceiver extends BroadcastReceiver {
    final LockDialog dialog;

    ReasonReceiver(LockDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (reason != null) {
            if (reason.equals("globalactions")) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        0xffffff);
                dialog.flagsLocked = true;
            } else if (reason.equals("homekey")) {

            } else if (reason.equals("recentapps")) {

            }
        }
    }
}
