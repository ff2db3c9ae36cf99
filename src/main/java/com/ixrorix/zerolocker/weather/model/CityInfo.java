/*
 * Plain data holder for one city from the city lookup. Setters fill all seven fields as given,
 * nulls included. Getters exist only for the id and the name, so those two are the only values
 * other code can read back.
 */
package com.ixrorix.zerolocker.weather.model;

/**
 * One city from the city lookup: its ids, name, region, time zone and the URL it came from.
 */
public final class CityInfo
{
	private String cityId;
	private String cityName;
	private String oldId;
	private String state;
	private String country;
	private String timeZone;
	private String requestUrl;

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

	public final void setOldId(String oldId)
	{
		this.oldId = oldId;
	}

	public final void setState(String state)
	{
		this.state = state;
	}

	public final void setCountry(String country)
	{
		this.country = country;
	}

	public final void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}

	public final void setRequestUrl(String requestUrl)
	{
		this.requestUrl = requestUrl;
	}
}
