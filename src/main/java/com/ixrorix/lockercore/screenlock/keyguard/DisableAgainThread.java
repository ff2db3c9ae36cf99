/*
 * Used by the unlock command (code 5): sleeps 500 ms off the caller's thread, logs, then force
 * re-enables and force disables the keyguard. An interrupt only ends the wait early.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

import android.util.Log;

/**
 * 延时执行re-enable和disable的线程
 *
 */
final class DisableAgainThread extends Thread {
    final KeyguardControl owner;
    
    DisableAgainThread(KeyguardControl kgcontrol) {
        owner = kgcontrol;
    }

    public final void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i("KeyguardControl unlock", "disableKeyguard again");
        owner.reenableKeyguard(true);
        owner.disableKeyguard(true);
    }
}
