package com.ixrorix.lockercore.screenlock.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Locale change: as SettingsChangeObserver, cleanup is deferred through needRecycle while the
 * locker shows; otherwise the cached engines and receivers are dropped right away.
 */
final class LocaleChangeReceiver extends BroadcastReceiver {

	final CacheLockScreenManager manager;

	LocaleChangeReceiver(CacheLockScreenManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (manager.isShowing) {
			manager.needRecycle = true;
		} else {
			manager.releaseScreenReceivers();
		}
	}
}
