/*
 * Content observer that asks the engine to refresh on every change notification, including changes
 * the app itself caused. The Handler is created in the constructor, so it is bound to the
 * constructing thread's Looper.
 */
package com.ixrorix.lockercore.screenlock.newcore.binder;

import android.database.ContentObserver;
import android.os.Handler;

import com.ixrorix.lockercore.screenlock.newcore.engine.ActionTarget;

public final class ChangeObserver extends ContentObserver {

	private ActionTarget engine;

	public ChangeObserver(ActionTarget engine) {
		super(new Handler());
		this.engine = engine;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		// Returning true means the observer also receives notifications the app triggers itself.
		return true;
	}

	@Override
	public final void onChange(boolean selfChange) {
		engine.refresh();
	}
}
