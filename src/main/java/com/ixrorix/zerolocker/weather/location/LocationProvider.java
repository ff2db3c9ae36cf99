/*
 * Base for the network and GPS providers. It holds the context, the finder whose timeout they
 * cancel, and the callback that start stores for their handlers to report to.
 */
package com.ixrorix.zerolocker.weather.location;

import android.content.Context;

public abstract class LocationProvider {
	protected Context context;
	protected LocationCallback callback;
	protected LocationFinder finder;

	protected LocationProvider(Context context, LocationFinder finder) {
		this.context = context;
		this.finder = finder;
	}

	public abstract boolean start(int mode, LocationCallback callback);

	public abstract void cancel();
}
