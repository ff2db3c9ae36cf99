/*
 * Turns system broadcasts into messages on the DeviceStateMonitor's handler, so each report is
 * handled later by that handler rather than inside onReceive. The receiver keeps no state of its
 * own, and actions it does not list are ignored.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * Turns the monitor's broadcasts into messages for its handler: 301 time tick, 302 battery (arg1
 * status, arg2 level), 305 phone state, 306 time or time zone set.
 */
public final class BaseInfoReceiver extends BroadcastReceiver {
	private final DeviceStateMonitor monitor;

	public BaseInfoReceiver(DeviceStateMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The handler is fetched again for each broadcast, not cached here.
		Handler handler = monitor.getHandler();
		if (Intent.ACTION_TIME_TICK.equals(action)) {
			handler.sendEmptyMessage(301);
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// A missing extra gives BATTERY_STATUS_UNKNOWN as the status and 0 as the level.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			handler.sendMessage(handler.obtainMessage(302, status, level));
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			// Maps the state text to the CALL_STATE constants; a missing or unknown state counts
			// as idle.
			int callState = TelephonyManager.EXTRA_STATE_RINGING.equals(state) ? TelephonyManager.CALL_STATE_RINGING
					: TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) ? TelephonyManager.CALL_STATE_OFFHOOK
					: TelephonyManager.CALL_STATE_IDLE;
			handler.sendMessage(handler.obtainMessage(305, callState, 0));
		} else if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
			// Only the Context travels, as the message's obj; arg1 and arg2 stay 0.
			handler.sendMessage(handler.obtainMessage(306, context));
		}
	}
}
