/*
 * Named, cached thread pools whose overflow is parked rather than thrown. A task that finds the
 * pool busy and its 16-slot queue full goes through RejectedTaskHandler into the unbounded
 * pendingTasks queue, and a single-thread scheduler runs TaskQueueThread once a second to move one
 * parked task back into the pool. Both sides touch pendingTasks only while holding lock.
 */
package com.zero.util.root.install;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 自定义线程池，被拒绝的任务放入缓冲队列，定时取出重新执行 */
public final class RootTaskExecutor {

	private static HashMap instances = null;

	/** 线程池 */
	private ThreadPoolExecutor executor = null;

	/** 定时线程池，每秒从缓冲队列取出任务 */
	private ScheduledExecutorService scheduler = null;

	/** 取出缓冲队列中的任务 */
	private Thread drainThread = null;

	/** 缓冲队列 */
	Queue pendingTasks = null;

	/** 线程池拒绝策略 */
	private RejectedExecutionHandler rejectHandler = null;

	Object lock = new Object();

	private RootTaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
		/** 该缓冲队列是一个无界队列 */
		pendingTasks = new ConcurrentLinkedQueue();
		/** drainThread 为缓冲队列任务的处理线程 */
		drainThread = new TaskQueueThread(this, (byte) 0);
		/** 从缓冲队列取出任务 */
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// TaskQueueThread is used as a plain Runnable, so its run executes on the scheduler's
		// thread every 1000 ms from time zero and the Thread itself is never started.
		scheduler.scheduleAtFixedRate(drainThread, 0L, 1000L, TimeUnit.MILLISECONDS);

		rejectHandler = new RejectedTaskHandler(this);

		/** 阻塞队列，容量 16 */
		BlockingQueue workQueue = null;
		// With the defaults: 4 tasks run, 16 wait here, and the 21st submission is parked in
		// pendingTasks by the rejection handler.
		workQueue = new LinkedBlockingQueue(16);
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, rejectHandler);

	}

	/** 线程池核心线程数 */
	private static final int CORE_POOL_SIZE = 4;
	/** 线程池最大线程数 */
	private static final int MAX_POOL_SIZE = 4;
	/** 线程空闲保留时间 */
	private static final long KEEP_ALIVE_TIME = 0;
	/** 空闲保留时间的单位 */
	private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
	private RootTaskExecutor() {
		this(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_UNIT);
	}

	/**
	 * Returns the executor cached under processName, building one with the defaults (4 threads,
	 * 16-slot queue) on first use; a null, empty or blank name returns null. Synchronized on the
	 * class, like create, so both work on one map.
	 */
	public static synchronized RootTaskExecutor getInstance(String processName) {
		RootTaskExecutor e = null;
		// 如果名字为空，返回 null
		if ((processName == null) || ("".equals(processName.trim()))) {
			return null;
		}
		if (instances == null) {
			instances = new HashMap();
		}
		// 按名字缓存实例
		e = (RootTaskExecutor) instances.get(processName);
		if (e == null) {
			e = new RootTaskExecutor();
			instances.put(processName, e);
		} 
		return e;
	}

	/** 创建线程池对象 */
	public static synchronized void create(String processName, TimeUnit timeUnit) {
		
		if ((processName == null) || ("".equals(processName.trim()))) {
			return;
		}
		if (20L < 0L) {
			return;
		}
		if (instances == null) {
			instances = new HashMap();
		}
		// 按名字缓存实例
		RootTaskExecutor oldInstance = (RootTaskExecutor) instances.get(processName);
		// Replacing an instance shuts down its pool and scheduler; tasks still parked in its
		// pendingTasks stay there, since nothing drains them any more.
		if (oldInstance != null) {
			oldInstance.executor.shutdown();
			oldInstance.scheduler.shutdown();
		}
		// Instances made here use one thread, a keep-alive of 20 in the caller's unit, and the
		// same 16-slot queue.
		RootTaskExecutor executorInstance = new RootTaskExecutor(1, 1, 20L, timeUnit);
		instances.put(processName, executorInstance);
	}

	public final boolean hasPendingTasks() {
		if ((pendingTasks != null) && (!pendingTasks.isEmpty())) {
			return true;
		}
		return false;
	}

	public final void execute(Runnable r) {
		// A null task, or an instance without a pool, is ignored; a task rejected by the pool
		// lands in pendingTasks instead of throwing.
		if ((executor == null) || (r == null)) {
			return;
		}
		executor.execute(r);
	}

	public final boolean isShutdown() {
		// True when there is no pool or it has been shut down.
		return !(executor != null) || executor.isShutdown();
	}

}
