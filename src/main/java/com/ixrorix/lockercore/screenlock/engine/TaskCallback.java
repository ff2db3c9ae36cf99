package com.ixrorix.lockercore.screenlock.engine;

public interface TaskCallback {
	/**
	 * Runs on the DelayedTaskThread and receives the task's selectedIndex, not its id.
	 */
	void onTaskFired(int taskId);
}
