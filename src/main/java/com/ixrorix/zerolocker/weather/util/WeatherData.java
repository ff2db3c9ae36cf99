/*
 * Holds one weather reading and converts it to and from a '#'-separated string of eight fields for
 * storage.
 */
package com.ixrorix.zerolocker.weather.util;

public final class WeatherData
{

	/**
	 * No setter writes this field; it is stored and parsed as the first field, so toString writes
	 * 0 unless parse read another value.
	 */
	private int time;
	private String cityId;
	private String cityName;
	private int type;
	private float current;
	private float high;
	private float low;
	/**
	 * Milliseconds at fetch time.
	 */
	private long timestamp;

	public final long getTimestamp()
	{
		return timestamp;
	}

	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public final String getCityId()
	{
		return cityId;
	}

	public final void setCityId(String cityId)
	{
		this.cityId = cityId;
	}
	public final String getCityName()
	{
		return cityName;
	}

	public final void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public final int getType()
	{
		return type;
	}

	public final void setType(int type)
	{
		this.type = type;
	}

	public final float getCurrent()
	{
		return current;
	}

	public final void setCurrent(float current)
	{
		this.current = current;
	}

	public final float getHigh()
	{
		return high;
	}

	public final void setHigh(float high)
	{
		this.high = high;
	}

	public final float getLow()
	{
		return low;
	}

	public final void setLow(float low)
	{
		this.low = low;
	}

	@Override
	public final String toString()
	{
		// Field order here must match parse. A city name or id containing '#' shifts the fields,
		// and a null id or name is written as the text null.
		return time + "#" + cityId + "#"+ cityName +"#" + type + "#" + current + "#" + high
				+ "#" + low + "#" + timestamp;
	}

	public static WeatherData parse(String weatherString)
	{
		WeatherData data = null;
		try
		{
			// An empty or short string, or any field that fails to convert, is caught and yields
			// null; for example, seven fields cause an index error.
			String[] strs = weatherString.split("#");
			data = new WeatherData();
			data.time = Integer.valueOf(strs[0]);
			data.cityId = strs[1];
			data.cityName = strs[2];
			data.type = Integer.valueOf(strs[3]);
			data.current = Float.valueOf(strs[4]);
			data.high = Float.valueOf(strs[5]);
			data.low = Float.valueOf(strs[6]);
			data.timestamp = Long.valueOf(strs[7]);
		}
		catch (Exception e)
		{
			data = null;
		}
		return data;
	}
}
