/*
 * Rejection policy for RootTaskExecutor's pool: instead of throwing, it parks the task in the
 * owner's unbounded pendingTasks queue, under the owner's lock, for TaskQueueThread to resubmit
 * later.
 */
package com.zero.util.root.install;

import java.util.concurrent.ThreadPoolExecutor;

final class RejectedTaskHandler implements java.util.concurrent.RejectedExecutionHandler {
	final RootTaskExecutor owner;

	RejectedTaskHandler(RootTaskExecutor executor) {
		owner = executor;
	}

	@Override
	public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		synchronized(owner.lock) {
			owner.pendingTasks.offer(task);
		}
	}
}
