package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

/**
 * Command on the "Wifi" target: switches Wi-Fi on, off, or over ("toggle"); in toggle mode the
 * new state (1 or 0) is published as wifi_state.
 */
public final class WifiAction extends ToggleAction {

	public WifiAction(ScreenContext app, String value) {
		super(app, "wifi_state", value);
	}

	@Override
	protected void execute() {
		WifiManager manager = (WifiManager) state.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean enable = toggle ? !manager.isWifiEnabled() : active;
		if (toggle) {
			dispatchValue(enable ? 1 : 0);
		}
		new WifiToggleTask(this, manager, enable).execute();
	}
}
