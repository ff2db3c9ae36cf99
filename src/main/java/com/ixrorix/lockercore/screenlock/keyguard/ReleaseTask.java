/*
 * Runnable that starts the lock screen through AppUtils, using KeyguardControl's static context.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

import com.ixrorix.lockercore.screenlock.util.AppUtils;

final class ReleaseTask implements Runnable {
    final KeyguardControl owner;
    
    ReleaseTask(KeyguardControl owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        AppUtils.startLockScreen(KeyguardControl.sContext);
    }
}
