/*
 * Network-backed LocationProvider that LocationFinder uses for provider type 2. start reads the
 * "network" provider's state through LocationSettings. On state 1 it registers one listener with
 * no minimum time or distance; on any other state it cancels the finder's timeout and reports the
 * state through onStatusError. Fixes pass from the listener to the handler to the callback, and
 * cancel unregisters the listener.
 */
package com.ixrorix.zerolocker.weather.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import com.ixrorix.zerolocker.weather.util.LocationSettings;

public final class NetworkLocationProvider extends LocationProvider {
	private NetworkLocationListener listener;
	private LocationManager locationManager;
	/**
	 * Bound to the looper of the thread that constructs the provider, which is where fixes are
	 * reported.
	 */
	Handler handler = new NetworkLocationHandler(this);

	@Override
	public final void cancel() {
		this.stopUpdates();
	}

	public NetworkLocationProvider(Context context, LocationFinder finder) {
		super(context, finder);
		this.locationManager = (LocationManager) this.context
				.getSystemService("location");
	}

	/**
	 * Does nothing until a successful start has created the listener.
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
				"network")) == 1) {
			if (this.listener == null) {
				this.listener = new NetworkLocationListener(this);
			} else {
				// A repeated start reuses the same listener after removing its earlier
				// registration.
				this.locationManager.removeUpdates(this.listener);
			}

			if (mode == 3) {
				callback = this.callback;
			}

			this.locationManager.requestLocationUpdates("network", 0L, 0.0F,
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
}
