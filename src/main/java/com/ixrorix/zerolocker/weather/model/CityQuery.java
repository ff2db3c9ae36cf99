package com.ixrorix.zerolocker.weather.model;

import com.ixrorix.zerolocker.weather.util.WeatherData;

/**
 * One weather query for a city. WeatherRequest fills info with the city's weather (type and
 * current/high/low in °F).
 */
public final class CityQuery
{
	public final String cityName;
	public final String cityId;
	public WeatherData info;

	public CityQuery(String cityName, String cityId)
	{
		this.cityName = cityName;
		this.cityId = cityId;
	}
}
