/*
 * When SHOW_STATUS_VIEW_URI changes, it makes the manager's top overlay visible again, if that
 * overlay exists. The manager registers it only while locked, alongside the hide observer.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;
import android.view.View;

final class ShowStatusViewObserver extends ContentObserver {

	final CacheLockScreenManager manager;

	public ShowStatusViewObserver(CacheLockScreenManager manager) {
		super(new Handler());
		this.manager = manager;
	}

	@Override
	public final void onChange(boolean selfChange) {
		Log.i("StatusViewObserver", "ShowStatusViewObserver.onChange");
		if (manager.statusView != null) {
			manager.statusView.setVisibility(View.VISIBLE);
		}
	}

}
