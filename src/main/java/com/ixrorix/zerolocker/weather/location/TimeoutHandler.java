/*
 * Handles the timeout message, code 9, posted by TimeoutRunnable. It cancels whichever providers
 * exist, then calls onError on the finder's current callback with the provider type boxed in the
 * message. Other codes are ignored.
 */
package com.ixrorix.zerolocker.weather.location;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {
	
	final LocationFinder finder;

	TimeoutHandler(LocationFinder finder) {
		this.finder = finder;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 9:
			if (this.finder.networkProvider != null) {
				this.finder.networkProvider.cancel();
			}

			if (this.finder.gpsProvider != null) {
				this.finder.gpsProvider.cancel();
			}

			// The type comes from the message, captured when the timeout fired, not from the
			// finder's field at handling time.
			Integer providerType = (Integer) message.obj;
			this.finder.callback.onError(providerType.intValue());
		default:
		}
	}
}
