/*
 * Receiver that the manager registers for ACTION_SCREEN_OFF in lockScreen and unregisters in
 * releaseScreenReceivers; its onReceive body is empty.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOffReceiver extends BroadcastReceiver {

	final CacheLockScreenManager manager;

	ScreenOffReceiver(CacheLockScreenManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	}

}
