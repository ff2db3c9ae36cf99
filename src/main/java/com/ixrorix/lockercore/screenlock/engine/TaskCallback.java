package com.ixrorix.lockercore.screenlock.engine;

public interface TaskCallback {
	/**
	 * Runs on the DelayedTaskThread and receives the task's type, not its id.
	 */
	void onTaskFired(int type);
}
