/*
 * Runnable that sends a plain broadcast and then removes its request code from
 * BroadcastScheduler's shared pendingRequests.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.tasks;

import android.content.Context;
import android.content.Intent;

/**
 * broadcast
 */
final class BroadcastTask implements Runnable {
	final Context context;
	final Intent intent;
	
	final int requestCode;
	
	BroadcastTask(Context context, Intent intent, int requestCode) {
		this.context = context;
		this.intent = intent;
		this.requestCode = requestCode;
	}
	@Override
	public final void run() {
		context.sendBroadcast(intent);
		// The code is removed only after the send, so the request counts as pending until the
		// broadcast has been sent.
		BroadcastScheduler.pendingRequests.remove(Integer.valueOf(requestCode));
	}
}
