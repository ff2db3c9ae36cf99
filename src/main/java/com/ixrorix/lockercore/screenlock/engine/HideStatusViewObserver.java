/*
 * When HIDE_STATUS_VIEW_URI changes, it makes the manager's top overlay invisible while keeping
 * its layout, if that overlay exists. The manager registers it only while locked.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;
import android.view.View;

final class HideStatusViewObserver extends ContentObserver {

	final CacheLockScreenManager manager;

	public HideStatusViewObserver(CacheLockScreenManager manager) {
		super(new Handler());
		this.manager = manager;
	}

	@Override
	public final void onChange(boolean selfChange) {
		Log.i("StatusViewObserver", "HideStatusViewObserver.onChange");
		if (manager.statusView != null) {
			manager.statusView.setVisibility(View.INVISIBLE);
		}
	}

}
