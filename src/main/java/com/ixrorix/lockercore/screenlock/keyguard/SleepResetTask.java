/*
 * Runs on its own thread, waits one second, then clears the owner's mLockRequested and
 * mResetScheduled, so a later SCREEN_OFF locks again. An interrupt clears both flags early.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

final class SleepResetTask implements Runnable {
    final ScreenStateReceiver receiver;
    
    SleepResetTask(ScreenStateReceiver screenstatereceiver) {
        receiver = screenstatereceiver;
    }

    public final void run() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            receiver.owner.mLockRequested = false;
            receiver.owner.mResetScheduled = false;
        }
        receiver.owner.mLockRequested = false;
        receiver.owner.mResetScheduled = false;
    }
}
