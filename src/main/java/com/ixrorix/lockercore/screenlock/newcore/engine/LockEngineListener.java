package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * The battery report (low battery, charging, level) as the cached-theme engine receives it.
 */
public interface LockEngineListener {
	void onStateChanged(int state);

	void onBatteryChanged(boolean lowBattery, boolean charging, int level);
}
