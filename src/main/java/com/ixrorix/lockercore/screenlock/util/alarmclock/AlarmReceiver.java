/*
 * Receives alarm broadcasts and forwards each one to a single static listener, so whatever was
 * registered through setListener hears about any alarm action that fired.
 */
package com.ixrorix.lockercore.screenlock.util.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟广播接收
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Shared by all receiver instances; while it is null, broadcasts are ignored.
	 */
	public static AlarmListener listener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String message = "闹钟 action:" + action;
		if (listener != null) {
			listener.onAlarm();
		}
	}


	public static void setListener(AlarmListener listen) {
		listener = listen;
	}

}
