package com.ixrorix.zerolocker.weather.util;

import android.location.LocationManager;

/**
 * State of a location provider as the providers check it before asking for fixes.
 */
public final class LocationSettings
{
	/**
	 * 1: the provider exists and is enabled (usable); 2: it exists but is switched off; 0: the
	 * device has no such provider.
	 */
	public static int getProviderState(LocationManager manager, String provider)
	{
		if (!manager.getAllProviders().contains(provider))
		{
			return 0;
		}
		return manager.isProviderEnabled(provider) ? 1 : 2;
	}
}
