/*
 * Callbacks for forwarding touches and requesting dismissal, implemented by LockScreenManager.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.view.MotionEvent;

interface TouchListener
{

	public abstract void onDismissRequest();

	public abstract boolean dispatchTouch(MotionEvent event);
}
