package com.ixrorix.lockercore.screenlock.newcore.binder;

import android.os.Handler;
import android.os.Looper;

/**
 * Something polled every 500 ms by a PollingRunnable posted to its handler.
 */
public abstract class PollingTarget {
	public final Handler handler = new Handler(Looper.getMainLooper());

	public abstract void poll();
}
