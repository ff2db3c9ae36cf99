/*
 * Timer task that calls the owner's onTimer on each firing, on the Timer's own thread rather than
 * the UI thread.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.tasks;

import java.util.TimerTask;

final class VisibilityTimerTask extends TimerTask {
	final LockThemeView owner;
	VisibilityTimerTask(LockThemeView owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		owner.onTimer();
	}
}
