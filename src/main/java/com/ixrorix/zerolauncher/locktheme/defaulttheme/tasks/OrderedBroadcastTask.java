/*
 * Runnable that sends an ordered broadcast and then removes its request code from
 * BroadcastScheduler's shared pendingRequests.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.tasks;

import android.content.Context;
import android.content.Intent;

/**
 * sendOrderedBroadcast
 */
final class OrderedBroadcastTask implements Runnable {
	final Context context;
	final Intent intent;
	
	final int requestCode;
	
	OrderedBroadcastTask(Context context, Intent intent, int requestCode) {
		this.context = context;
		this.intent = intent;
		this.requestCode = requestCode;
	}
	
	@Override
	public final void run() {
		// A null receiver permission means receivers need no permission to get the intent, and
		// ordered delivery passes it to them one at a time by priority.
		context.sendOrderedBroadcast(intent, null);
		BroadcastScheduler.pendingRequests.remove(Integer.valueOf(requestCode));
	}
}
