/*
 * Coordinates a location request. requestLocation starts the network provider for type 2 or the
 * GPS provider for type 3 and, if that succeeds, posts a timeout for the given seconds. A fix
 * cancels the timeout; otherwise TimeoutRunnable and TimeoutHandler cancel both providers and call
 * onError with the requested type. After a fix, lookupCity resolves it to a city on a background
 * task using the same callback and language. Providers are created once and reused, and cancelAll
 * stops the timeout and both providers.
 */
package com.ixrorix.zerolocker.weather.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

public final class LocationFinder {
	private Context context;
	LocationProvider networkProvider;
	LocationProvider gpsProvider;
	Handler timeoutHandler;
	LocationCallback callback;
	int providerType;
	private String language;
	private Runnable timeoutRunnable;

	public LocationFinder(Context context, String language) {
		this.timeoutHandler = new TimeoutHandler(this);
		this.language = "en_US";
		this.timeoutRunnable = new TimeoutRunnable(this);
		this.context = context;
		this.providerType = 0;
		this.language = language;
	}

	/**
	 * Any providerType other than 2 or 3 starts nothing and returns false. The callback and type
	 * are stored first, because the timeout and lookupCity read them later.
	 */
	public final boolean requestLocation(int mode, int providerType, int timeoutSeconds,
			LocationCallback callback) {
		this.callback = callback;
		this.providerType = providerType;
		boolean started = false;
		LocationProvider provider;
		switch (providerType) {
		case 2:
			if (this.networkProvider != null) {
				this.networkProvider.cancel();
			} else {
				this.networkProvider = new NetworkLocationProvider(this.context,
						this);
			}

			provider = this.networkProvider;
			started = provider.start(mode, callback);
			break;
		case 3:
			if (this.gpsProvider != null) {
				this.gpsProvider.cancel();
			} else {
				this.gpsProvider = new GpsLocationProvider(this.context, this);
			}

			provider = this.gpsProvider;
			started = provider.start(mode, callback);
		}

		if (started) {
			// The delay is in milliseconds, e.g. timeoutSeconds 30 posts the timeout 30000 ms
			// later.
			this.timeoutHandler.postDelayed(this.timeoutRunnable, timeoutSeconds * 1000);
		}

		return started;
	}

	/**
	 * Uses the callback from the latest requestLocation, so it should follow a request; before any
	 * request the task would hold a null callback.
	 */
	public final void lookupCity(Location location) {
		(new CityLookupTask(this.context, this.callback, location,
				this.language)).execute(new Location[] { location });
	}

	public final void cancelTimeout() {
		this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
	}

	public final void cancelAll() {
		this.cancelTimeout();
		if (this.networkProvider != null) {
			this.networkProvider.cancel();
		}

		if (this.gpsProvider != null) {
			this.gpsProvider.cancel();
		}

	}
}
