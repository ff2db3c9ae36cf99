/*
 * Runnable, posted 250 ms later by LockDialog.scheduleFlagReset, that restores the dialog window's
 * normal flags, replacing others within the 0xffffff mask, and clears flagsLocked, which
 * ReasonReceiver sets when it swaps in NOT_FOCUSABLE.
 */
package com.ixrorix.lockercore.screenlock.activity;

import android.view.WindowManager;

final class FlagResetTask implements Runnable {
    final LockDialog dialog;
    final LockDialogController controller;

    FlagResetTask(LockDialog dialog, LockDialogController controller) {
        this.dialog = dialog;
        this.controller = controller;
    }

    @Override
    public final void run() {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                0xffffff);

        dialog.flagsLocked = false;
    }

}
