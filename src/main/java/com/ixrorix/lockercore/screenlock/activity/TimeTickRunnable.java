package com.ixrorix.lockercore.screenlock.activity;

import java.lang.reflect.Method;

/**
 * Collapses the status bar over the lock screen, unless pulling it down is allowed
 * (statusDown).
 */
final class TimeTickRunnable implements Runnable {
    final LockScreenActivity activity;

    TimeTickRunnable(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.statusDown) {
            return;
        }
        Object statusBar = activity.getSystemService("statusbar");
        if (statusBar == null) {
            return;
        }
        try {
            Method collapse = statusBar.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
