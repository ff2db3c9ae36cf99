/*
 * Static flags that decide whether the lock screen is relaunched. markPending sets pending only
 * while BatteryStatus.lockerEnabled is true and the gate is not disabled. suppress and disable
 * clear it. resumeLockScreen launches the lock screen if a mark is still pending and then clears
 * both pending and suppressed, so each mark is used at most once. shouldShow reports a pending
 * mark unless suppressed is set.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixrorix.lockercore.screenlock.engine.BatteryStatus;

public final class LockScreenGate {
    private static boolean pending = false;
    private static boolean suppressed = false;
    private static boolean disabled = false;

    public static void resumeLockScreen(Context context) {
        if (BatteryStatus.lockerEnabled) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Skip while the phone is ringing
            if (telephonyManager.getCallState() != 1 && pending) {
                AppUtils.startLockScreen(context.getApplicationContext());
            }
        }

        // Both flags are cleared even when nothing was launched, so a mark skipped while ringing
        // or while the locker is off is dropped, not deferred.
        pending = false;
        suppressed = false;
    }

    public static void suppress() {
        suppressed = true;
        pending = false;
    }

    public static void enable() {
        disabled = false;
    }

    public static void markPending() {
        if (BatteryStatus.lockerEnabled) {
            pending = true;
        }

        // Checked after the lockerEnabled test, so a disabled gate overrides it and ignores every
        // mark until enable() is called.
        if (disabled) {
            pending = false;
        }
    }

    public static boolean shouldShow() {
        return pending && !suppressed;
    }

    public static void disable() {
        disabled = true;
        pending = false;
    }
}
