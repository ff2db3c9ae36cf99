package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * Receives DeviceStateMonitor's battery reports: low battery, charging and level.
 */
public interface DeviceStateListener {
	void onBatteryChanged(boolean lowBattery, boolean charging, int level);
}
