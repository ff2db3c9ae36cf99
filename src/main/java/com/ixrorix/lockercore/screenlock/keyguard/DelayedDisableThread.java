/*
 * Waits 500 ms on its own thread, then force re-enables and force disables the keyguard through
 * KeyguardControl. An interrupted sleep only ends the wait early, and the two calls still run.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

final class DelayedDisableThread extends Thread {
    final KeyguardControl owner;
    
    DelayedDisableThread(KeyguardControl owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        owner.reenableKeyguard(true);
        owner.disableKeyguard(true);
    }

}
