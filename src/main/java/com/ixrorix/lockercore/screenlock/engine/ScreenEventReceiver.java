/*
 * Forwards each recognised broadcast to the owner's handler as a message code, so the work runs in
 * EventHandler rather than in onReceive. Both the system time tick and the custom minute tick map
 * to 8, screen off maps to 109 and screen on to 108. Battery, unread, missed-count and
 * theme-preview actions map to the data codes 32 to 2048.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ScreenEventReceiver extends BroadcastReceiver {
	final ItemChangeListener owner;

	ScreenEventReceiver(ItemChangeListener owner) {
		super();
		this.owner = owner;
	}

	@Override public final void onReceive(Context context, Intent intent) {

		// Until the owner has a handler, every broadcast is dropped.
		if (owner.handler != null) {
			String action = intent.getAction();
			if ("com.ixrorix.zerolocker.themepreview_notify".equals(action)) {
				owner.handler.sendEmptyMessage(2048);
			} else if ("com.ixrorix.zerolocker.misscount".equals(action)) {
				owner.handler.sendEmptyMessage(256);
			} else if ("com.ixrorix.zerolocker.unreadcount"
					.equals(action)) {
				owner.handler.sendEmptyMessage(64);
			} else if ("com.ixrorix.zerolocker.batterystate"
					.equals(action)) {
				owner.handler.sendEmptyMessage(512);
			} else if ("com.ixrorix.zerolocker.batterylevel"
					.equals(action)) {
				owner.handler.sendEmptyMessage(32);
			} else if ("com.ixrorix.zerolocker.time_minute_tick"
					.equals(action)) {
				owner.handler.sendEmptyMessage(8);
			} else if (Intent.ACTION_TIME_TICK.equals(action)) {
				owner.handler.sendEmptyMessage(8);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				owner.handler.sendEmptyMessage(109);
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				owner.handler.sendEmptyMessage(108);
			} else if ("com.ixrorix.zerolocker.unlock".equals(action)) {
				// Unlock and app-unlock pass the Intent in msg.obj so the owner's handler methods
				// receive it, and Message.obtain takes a message from the shared pool.
				Message msg = Message.obtain();
				msg.what = 110;
				msg.obj = intent;
				owner.handler.sendMessage(msg);
			} else if ("com.ixrorix.zerolocker.close".equals(action)) {
				owner.handler.sendEmptyMessage(111);
			} else if ("com.ixrorix.zerolocker.appunlock".equals(action)) {
				Message msg = Message.obtain();
				msg.what = 112;
				msg.obj = intent;
				owner.handler.sendMessage(msg);
			}
		}
	}
}
