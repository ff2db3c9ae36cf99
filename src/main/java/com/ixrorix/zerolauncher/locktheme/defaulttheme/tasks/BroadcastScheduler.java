package com.ixrorix.zerolauncher.locktheme.defaulttheme.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends broadcasts after a delay, one pending broadcast per request code: a new one for the same
 * code replaces the old one. Call from the main thread.
 */
public final class BroadcastScheduler {
	static final Map<Integer, Runnable> pendingRequests = new HashMap<Integer, Runnable>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void sendBroadcast(Context context, Intent intent, int requestCode, long delay) {
		schedule(new BroadcastTask(context, intent, requestCode), requestCode, delay);
	}

	public static void sendOrderedBroadcast(Context context, Intent intent, int requestCode, long delay) {
		schedule(new OrderedBroadcastTask(context, intent, requestCode), requestCode, delay);
	}

	public static void cancel(int requestCode) {
		Runnable task = pendingRequests.remove(Integer.valueOf(requestCode));
		if (task != null) {
			handler.removeCallbacks(task);
		}
	}

	private static void schedule(Runnable task, int requestCode, long delay) {
		cancel(requestCode);
		pendingRequests.put(Integer.valueOf(requestCode), task);
		handler.postDelayed(task, delay);
	}
}
