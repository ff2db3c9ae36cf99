package com.ixrorix.lockercore.screenlock.engine;

public final class DelayedTask
{
	
	public TaskCallback callback = null;
	/**
	 * The task kind handed to TaskCallback.onTaskFired; -1 until addTask sets it.
	 */
	public int type = -1;
	public int interval = 0;
	public int elapsed = 0;
	public int id = -1;
}
