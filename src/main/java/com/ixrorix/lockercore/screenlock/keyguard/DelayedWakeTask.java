/*
 * Runnable that calls the owner's triggerLock with the context it was built with.
 * ScreenStateReceiver creates it once and removes it from the owner's handler on screen-on.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

import android.content.Context;

final class DelayedWakeTask implements Runnable {
    final KeyguardControl owner;
    final Context context;

    DelayedWakeTask(KeyguardControl owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
    
    @Override
    public final void run() {
        owner.triggerLock(context);
    }
}
