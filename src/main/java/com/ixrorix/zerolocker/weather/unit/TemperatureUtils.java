package com.ixrorix.zerolocker.weather.unit;

/**
 * Temperature units. The weather server gives °F.
 */
public final class TemperatureUtils
{
	/** °F to °C, e.g. 212 gives 100. */
	public static float toCelsius(float fahrenheit)
	{
		return (fahrenheit - 32) * 5 / 9;
	}
}
