/*
 * Receives the results of a location request: a raw fix, the resolved city with its fix, a timeout
 * carrying the provider type, a failed city lookup, or a provider state other than 1.
 */
package com.ixrorix.zerolocker.weather.location;

import android.location.Location;

import com.ixrorix.zerolocker.weather.model.CityInfo;

public interface LocationCallback {
	void onLocationFound(Location location);

	void onLocationSuccess(CityInfo city, Location location);

	void onError(int providerType);

	void onProviderUnavailable();

	void onStatusError(int status);
}
