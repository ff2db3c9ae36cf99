/*
 * Runnable that re-runs the owning view's refresh with its refreshData, read when the task runs
 * rather than when it is built.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.tasks;

final class RefreshTask implements Runnable {
	final LockThemeView owner;
	
	RefreshTask(LockThemeView owner) {
	   this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.refresh(owner.refreshData);
	}
}
