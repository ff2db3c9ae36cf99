/*
 * Runnable that calls the owner's initNewManager when run.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

final class InitManagerTask implements Runnable {
    final KeyguardControl owner;
    
    InitManagerTask(KeyguardControl owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        owner.initNewManager();
    }
}
