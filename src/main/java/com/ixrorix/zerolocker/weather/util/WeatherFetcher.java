/*
 * Entry point for locating the device and fetching weather; every result comes back as a message
 * to the handler given at construction.
 */
package com.ixrorix.zerolocker.weather.util;

import android.content.Context;
import android.os.Handler;

import com.ixrorix.zerolocker.weather.location.LocationFinder;
import com.ixrorix.zerolocker.weather.model.CityInfo;

public final class WeatherFetcher
{
	Context context;
	Handler handler;
	LocationFinder provider;

	String language;

	public WeatherFetcher(Context context, Handler handler, String language)
	{
		this.context = context;
		this.handler = handler;
		this.language = language;
		provider = new LocationFinder(context, language);
	}

	public final void requestRefresh()
	{
		// The first attempt uses request type 0, retry type 2 and timeout 15; LocationCallback
		// turns a failure into one retry with type 3 and timeout 50.
		request(0, 2, 15);
	}

	final void request(final int requestType, final int retryType, int timeout)
	{
		provider.requestLocation(requestType, retryType, timeout, new LocationCallback(this, requestType, retryType));
	}

	public final void fetchAsync(final CityInfo weather)
	{
		new Thread(new FetchTask(this, weather)).start();
	}

	public final void release()
	{
		if (provider != null)
		{
			provider.cancelAll();
		}
	}
}
