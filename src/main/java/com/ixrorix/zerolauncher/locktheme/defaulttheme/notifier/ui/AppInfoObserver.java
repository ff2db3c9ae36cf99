/*
 * Restarts the notifier load whenever the notification settings report a content change, with
 * callbacks delivered on the view's handler.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

public final class AppInfoObserver extends ContentObserver {
	private Context context;
	private Handler handler;
	final NotifierView owner;

	public AppInfoObserver(NotifierView owner, Context context, Handler handler) {
		super(handler);
		this.owner = owner;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Log.e("updateView", "AppInfoObserver onChange= ");
		
		// Only one load runs at a time. The new task passes true, so a reload that finds records
		// may wake the screen.
		if (owner.loadTask != null) {
			owner.loadTask.cancel(true);
		}
		
		// 重新加载提醒消息
		owner.loadTask = new NotifierLoadTask(owner, true); // 重新加载
		owner.loadTask.execute(new Boolean[0]);
	}
}
