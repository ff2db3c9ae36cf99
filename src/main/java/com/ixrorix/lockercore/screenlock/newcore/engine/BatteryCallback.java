package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * Told of battery changes by DeviceStateMonitor.
 */
public interface BatteryCallback {
	void onBatteryChanged(boolean lowBattery, boolean charging, int level);
}
