/*
 * Polls the owner, then reposts itself on the owner's handler after 500 ms, so polling repeats
 * until the runnable is removed from that handler.
 */
package com.ixrorix.lockercore.screenlock.newcore.binder;

final class PollingRunnable implements Runnable {

	private PollingTarget owner;

	PollingRunnable(PollingTarget pollingTarget) {
		this.owner = pollingTarget;
	}

	public final void run() {
		this.owner.poll();
		this.owner.handler.postDelayed(this, 500L);
	}
}
