/*
 * GPS-backed LocationProvider that LocationFinder uses for provider type 3. start reads the GPS
 * provider's state through LocationSettings. On state 1 it registers one listener for updates with
 * no minimum time or distance; on any other state it cancels the finder's timeout and reports the
 * state through onStatusError. Fixes travel from the listener to the handler to the callback, and
 * cancel or stopUpdates unregisters the listener.
 */
package com.ixrorix.zerolocker.weather.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import com.ixrorix.zerolocker.weather.util.LocationSettings;

public final class GpsLocationProvider extends LocationProvider {
	/**
	 * Created with the provider, so it binds to the looper of the thread that constructs the
	 * provider, and fix messages are handled there.
	 */
	Handler handler = new GpsLocationHandler(this);
	private LocationManager locationManager;
	private GpsLocationListener listener;

	public GpsLocationProvider(Context context, LocationFinder finder) {
		super(context, finder);
		this.locationManager = (LocationManager) this.context
				.getSystemService("location");
	}

	/**
	 * Does nothing before the first successful start, because the listener is only created there.
	 */
	final void stopUpdates() {
		if (this.listener != null) {
			this.locationManager.removeUpdates(this.listener);
		}

	}

	@Override
	public final boolean start(int mode, LocationCallback callback) {
		this.callback = callback;
		boolean started = false;
		int providerState;
		if ((providerState = LocationSettings.getProviderState(this.locationManager,
				"gps")) == 1) {
			if (this.listener == null) {
				this.listener = new GpsLocationListener(this);
			} else {
				// A repeated start reuses the same listener after dropping its earlier
				// registration.
				this.locationManager.removeUpdates(this.listener);
			}

			if (mode == 2) {
				callback = this.callback;
			}

			this.locationManager.requestLocationUpdates("gps", 0L, 0.0F,
					this.listener);
			started = true;
		} else if (providerState == 2) {
			this.finder.cancelTimeout();
			this.callback.onStatusError(2);
		} else {
			this.finder.cancelTimeout();
			this.callback.onStatusError(1);
		}

		return started;
	}

	@Override
	public final void cancel() {
		this.stopUpdates();
	}
}
