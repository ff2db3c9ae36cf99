/*
 * Receives GPS fixes posted by GpsLocationListener and handles them on the handler's thread. For
 * message code 1 it unregisters GPS updates before passing the location to the provider's
 * callback; other codes are ignored.
 */
package com.ixrorix.zerolocker.weather.location;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

final class GpsLocationHandler extends Handler {
	final GpsLocationProvider gpsLocationProvider;

	GpsLocationHandler(GpsLocationProvider provider) {
		this.gpsLocationProvider = provider;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			this.gpsLocationProvider.stopUpdates();
			Location location = (Location) message.obj;
			this.gpsLocationProvider.callback.onLocationFound(location);
		default:
		}
	}
}
