/*
 * When run, this sets the main activity's lock switch to the Boolean captured at construction.
 */
package com.ixrorix.zerolocker.settings.activity;

final class SwitchStateRunnable implements Runnable {
	final LockSettingMainActivity activity;
	final Boolean value;

	SwitchStateRunnable(LockSettingMainActivity lockersettingmainactivity, Boolean boolean1) {
		super();
		activity = lockersettingmainactivity;
		value = boolean1;
	}
	
	@Override
	public final void run() {
		activity.lockSwitch.setChecked(value.booleanValue());
	}
}
