/*
 * Calls tick on its TimeTicker, then reposts itself on the owner's handler to run again 60 seconds
 * later.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

final class TickerTask implements Runnable {
    final TimeTicker owner;

    TickerTask(TimeTicker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.tick();
        owner.handler.postDelayed(this, 60000L);
    }
}
