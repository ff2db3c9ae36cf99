/*
 * On a settings change it sets needRecycle while the locker is showing, so exitLocker releases
 * later; otherwise it releases the screen-off receivers and cached themes right away.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsChangeObserver extends ContentObserver {

	final CacheLockScreenManager manager;

	public SettingsChangeObserver(CacheLockScreenManager proxy) {
		super(new Handler());
		this.manager = proxy;
	}

	@Override
	public final void onChange(boolean selfChange) {

		boolean isShowLocker = manager.isShowing;
		if (isShowLocker) {
			manager.needRecycle = true;
		} else {
			manager.releaseScreenReceivers();
		}
	}

}
