/*
 * Receives location outcomes for one WeatherFetcher.request call and keeps that call's requestType
 * and retryType so a failure can be retried once. A found fix goes to the fetcher's LocationFinder
 * for a city lookup, and a resolved city is posted as code 4. Errors either trigger the retry or
 * post a failure code.
 */
package com.ixrorix.zerolocker.weather.util;

import android.location.Location;
import android.location.LocationProvider;
import android.os.Message;

import com.ixrorix.zerolocker.weather.model.CityInfo;

final class LocationCallback implements com.ixrorix.zerolocker.weather.location.LocationCallback
{

	final WeatherFetcher fetcher;

	final int requestType;
	final int retryType;

	LocationCallback(WeatherFetcher fetcher, int requestType, int retryType)
	{
		this.fetcher = fetcher;
		this.requestType = requestType;
		this.retryType = retryType;
	}

	@Override
	public final void onLocationFound(Location location1)
	{
		fetcher.provider.lookupCity(location1);
	}

	@Override
	public final void onLocationSuccess(CityInfo weather, Location location)
	{
		Message msg = Message.obtain();
		msg.obj = weather;
		msg.what = 4;
		if (fetcher.handler != null)
		{
			fetcher.handler.sendMessage(msg);
		}
	}

	@Override
	public final void onStatusError(int status)
	{
		// the first attempt (type 2) is retried as type 3; a failed retry is reported
		switch (retryType)
		{
		case 2:
		{
			// Example: the first try request(0, 2, 15) with status AVAILABLE retries as request(0,
			// 3, 50); any other status retries as request(2, 3, 50).
			if (status == LocationProvider.AVAILABLE || status == LocationProvider.TEMPORARILY_UNAVAILABLE)
			{
				fetcher.request(requestType, 3, 50);
			}
			else
			{
				fetcher.request(retryType, 3, 50);
			}
			break;
		}
		case 3:
		{
			if (fetcher.handler != null)
			{
				fetcher.handler.sendEmptyMessage(5);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onError(int error)
	{
		// Error 3 posts code 2 at once, with no retry.
		if (error == 3)
		{
			if (fetcher.handler != null)
			{
				fetcher.handler.sendEmptyMessage(2);
			}
		}
		else
		{
			switch (retryType)
			{
			case 2:
			{
				fetcher.request(requestType, 3, 50);
				break;
			}
			case 3:
			{
				if (fetcher.handler != null)
				{
					fetcher.handler.sendEmptyMessage(5);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public final void onProviderUnavailable()
	{
		if (fetcher.handler != null)
		{
			// Posts code 3 without any retry.
			fetcher.handler.sendEmptyMessage(3);
		}
	}
}
