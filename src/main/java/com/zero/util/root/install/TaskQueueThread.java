/*
 * Periodic drain step for RootTaskExecutor: under the shared lock it takes one parked task and
 * resubmits it; if the pool rejects it again, RejectedTaskHandler re-enters the same monitor on
 * this thread and puts it back at the tail.
 */
package com.zero.util.root.install;

final class TaskQueueThread extends Thread {
	final RootTaskExecutor owner;
	private TaskQueueThread(RootTaskExecutor executor) {
		super();
		owner = executor;
	}
	
	/**
	 * The byte argument is ignored; it only selects this constructor.
	 */
	TaskQueueThread(RootTaskExecutor executor, byte unused) {
		this(executor);
	}
	
	@Override
	public final void run() {
		synchronized (owner.lock) {
			if (owner.hasPendingTasks()) {
				Runnable task = (Runnable) owner.pendingTasks.poll();
				if (task != null) {
					owner.execute(task);
				}
			}
			return;
		}
	}
}
