/*
 * Runnable that, on whichever thread runs it, rebuilds a CityQuery from a CityInfo's name and id
 * and starts a FetchCallback lookup for it.
 */
package com.ixrorix.zerolocker.weather.util;

import com.ixrorix.zerolocker.weather.model.CityInfo;
import com.ixrorix.zerolocker.weather.model.CityQuery;

final class FetchTask implements Runnable
{

	final CityInfo weather;
	final WeatherFetcher fetcher;

	FetchTask(WeatherFetcher fetcher, CityInfo weather)
	{
		this.fetcher = fetcher;
		this.weather = weather;
	}

	@Override
	public final void run()
	{
		new FetchCallback(fetcher, new CityQuery(weather.getCityName(), weather.getCityId())).fetch();
	}
}
