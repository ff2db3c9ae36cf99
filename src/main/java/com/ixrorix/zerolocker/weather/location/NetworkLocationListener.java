/*
 * Bridges network-provider updates from LocationManager to NetworkLocationHandler. A non-null fix
 * first cancels the finder's pending timeout, then is posted as message code 1 for the handler to
 * stop updates and report it. Null fixes and status, enable or disable changes are ignored.
 */
package com.ixrorix.zerolocker.weather.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;

final class NetworkLocationListener implements LocationListener {
	final NetworkLocationProvider networkLocationProvider;

	NetworkLocationListener(NetworkLocationProvider provider) {
		this.networkLocationProvider = provider;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (location != null) {
			// Cancelling before posting keeps the timeout from firing while the fix message is
			// still queued.
			this.networkLocationProvider.finder.cancelTimeout();
			Message message;
			(message = new Message()).what = 1;
			message.obj = location;
			this.networkLocationProvider.handler.sendMessage(message);
		}

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
