/*
 * WeatherRequest.start calls onSuccess with the filled query and a one-item list, or calls
 * onFailure.
 */
package com.ixrorix.zerolocker.weather.request;

import com.ixrorix.zerolocker.weather.model.CityQuery;

import java.util.List;

/**
 * Outcome of one WeatherRequest.
 */
public interface WeatherCallback
{
	void onTimeout();

	void onCancelled();

	void onSuccess(CityQuery query, List queries);

	void onFailure();
}
