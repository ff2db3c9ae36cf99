package com.ixrorix.lockercore.screenlock.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Polling thread that ticks about every 10 ms and fires queued tasks through their TaskCallback. A
 * fired task stays queued and fires again after each interval until it is removed.
 */
public class DelayedTaskThread extends Thread {
	private int taskIdCounter;
	private Object taskLock;
	private List tasks;
	private volatile boolean paused;
	private volatile boolean stopped;

	public DelayedTaskThread() {
		super();
		paused = false;
		stopped = false;
		taskIdCounter = 0;
		taskLock = new Object();
		tasks = new ArrayList();
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				// Each pass credits every task with exactly 10 ms, whatever the actual sleep took,
				// so intervals are approximate.
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!paused) {
				// Advance every task by 10 ms and fire the first one whose interval has elapsed.
				DelayedTask timedTask = null;
				synchronized (taskLock) {
					Iterator it = tasks.iterator();
					while (it.hasNext()) {
						timedTask = (DelayedTask) it.next();
						timedTask.elapsed += 10;
						// At most one task fires per tick, and its counter restarts at 0. With
						// interval 250 it fires on every 25th tick.
						if (timedTask.elapsed >= timedTask.interval) {
							timedTask.elapsed = 0;
							break;
						} else {
							timedTask = null;
						}
					}
				}
				// The callback runs after taskLock is released, so other threads can add or remove
				// tasks while it runs.
				if (timedTask != null) {
					timedTask.callback.onTaskFired(timedTask.type);
				}
			}
		}
	}

	public final int addTask(TaskCallback taskHandler, int length) {
		DelayedTask task = new DelayedTask();
		task.callback = taskHandler;
		task.type = 1;
		task.interval = length;
		// Ids count up from 0 and wrap to 0 after passing 1000000, so they are never negative and
		// -1 can mean rejected.
		task.id = taskIdCounter++;
		if (taskIdCounter > 1000000) {
			taskIdCounter = 0;
		}
		boolean exists = false;
		synchronized (taskLock) {
			// A task with the same type that is already queued rejects the new one.
			Iterator it = tasks.iterator();
			while (true) {
				if (!it.hasNext()) {
					break;
				}
				DelayedTask queued = (DelayedTask) it.next();
				// addTask always sets type to 1, so while one task is queued every
				// further addTask returns -1.
				if (queued.type == task.type) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				tasks.add(task);
				if (tasks.size() == 1) {
					resumeTasks();
				}
			}
		}
		return exists ? -1 : task.id;
	}

	public final void quit() {
		stopped = true;
	}

	public final void pause() {
		assert !stopped;
		paused = true;
	}

	public final void resumeTasks() {
		assert !stopped;
		paused = false;
	}

	public final boolean removeTask(int taskId) {
		boolean removed = false;
		// Negative ids, such as the -1 from a rejected addTask, match nothing.
		if (taskId >= 0) {
			synchronized (taskLock) {
				Iterator it = tasks.iterator();
				while (true) {
					if (!it.hasNext()) {
						break;
					}
					DelayedTask task = (DelayedTask) it.next();
					if (task.id == taskId) {
						tasks.remove(task);
						removed = true;
						break;
					}
				}
			}
		}
		return removed;
	}
}
