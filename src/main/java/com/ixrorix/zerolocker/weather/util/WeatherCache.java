/*
 * Process-wide cache of the latest WeatherData, kept in memory and in private SharedPreferences as
 * one string. The instance and its preferences come from the first context passed to getInstance,
 * and later contexts are ignored.
 */
package com.ixrorix.zerolocker.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class WeatherCache
{
	private static WeatherCache instance;

	private SharedPreferences preferences;

	private WeatherData cachedData;

	private WeatherCache()
	{
	}

	public static WeatherCache getInstance(Context context)
	{
		if (WeatherCache.instance == null)
		{
			WeatherCache.instance = new WeatherCache();
			instance.preferences = context.getSharedPreferences("default_locker_theme_weather_data", Context.MODE_PRIVATE);
		}
		return instance;
	}

	public final void save(WeatherData data)
	{
		cachedData = data;
		preferences.edit().putString("weather_data", data.toString()).commit();
	}

	public final WeatherData load()
	{
		// A null parse result is not kept, so the next load reads the preferences again.
		if (cachedData == null)
		{
			cachedData = WeatherData.parse(preferences.getString("weather_data", ""));
		}
		return cachedData;
	}

}
