/*
 * Receives network fixes posted by NetworkLocationListener and handles them on the handler's
 * thread. For message code 1 it unregisters network updates before passing the location to the
 * provider's callback; any other code is ignored.
 */
package com.ixrorix.zerolocker.weather.location;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

final class NetworkLocationHandler extends Handler {
	final NetworkLocationProvider networkLocationProvider;

	NetworkLocationHandler(NetworkLocationProvider provider) {
		this.networkLocationProvider = provider;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			this.networkLocationProvider.stopUpdates();
			Location location = (Location) message.obj;
			this.networkLocationProvider.callback.onLocationFound(location);
		default:
		}
	}
}
