package com.ixrorix.lockercore.screenlock.engine;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.lockercore.screenlock.util.alarmclock.AlarmReceiver;

/**
 * Message 0 arrives at the alarm time (arg1: seconds left when it was set) and ends the locker
 * as the alarm broadcast does. Used by CacheThemeEngine and LockScreenController.
 */
final class AlarmTimeoutHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0 && msg.arg1 > 0 && AlarmReceiver.listener != null) {
			AlarmReceiver.listener.onAlarm();
		}
	}
}
