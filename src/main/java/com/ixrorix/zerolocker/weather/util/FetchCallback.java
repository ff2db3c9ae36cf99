/*
 * Runs one weather lookup for a stored city query and turns the outcome into a message for the
 * owning WeatherFetcher's handler. fetch builds a WeatherRequest from the fetcher's context and
 * language, then starts and releases it; the outcome arrives through one of the four callback
 * methods. Each callback posts only when fetcher.handler is set, so with no handler the result is
 * dropped.
 */
package com.ixrorix.zerolocker.weather.util;

import android.os.Message;

import com.ixrorix.zerolocker.weather.model.CityQuery;
import com.ixrorix.zerolocker.weather.request.WeatherCallback;
import com.ixrorix.zerolocker.weather.request.WeatherRequest;

import java.util.List;

/**
 * Turns weather request outcomes into handler codes: 13 with a WeatherData on success, 10 on timeout, 11
 * on cancel, 12 on failure.
 */
final class FetchCallback implements WeatherCallback
{

	final WeatherFetcher fetcher;
	private CityQuery query;
	private final boolean forced;

	public FetchCallback(WeatherFetcher fetcher, final CityQuery query)
	{
		this.fetcher = fetcher;
		this.forced = false;
		this.query = query;
	}

	public final void fetch()
	{
		WeatherRequest request = new WeatherRequest(fetcher.context, query, this);
		request.setLanguage(fetcher.language);
		request.start();
		request.release();
	}

	@Override
	public final void onTimeout()
	{
		if (fetcher.handler != null)
		{
			fetcher.handler.sendEmptyMessage(10);
		}
	}

	@Override
	public final void onCancelled()
	{
		if (fetcher.handler != null)
		{
			fetcher.handler.sendEmptyMessage(11);
		}
	}

	@Override
	public final void onSuccess(final CityQuery query_result, final List fs)
	{
		final float minTemperature;
		final float maxTemperature;
		final float temperature;

		// Only the type and the current, high and low temperatures are taken from info; the list
		// argument is not read.
		temperature = query_result.info.getCurrent();
		maxTemperature = query_result.info.getHigh();
		minTemperature = query_result.info.getLow();

		WeatherData weatherData = new WeatherData();
		weatherData.setCityId(query_result.cityId);
		weatherData.setCityName(query_result.cityName);
		weatherData.setType(query_result.info.getType());
		weatherData.setCurrent(temperature);
		weatherData.setHigh(maxTemperature);
		weatherData.setLow(minTemperature);
		// The stamp is the local receive time; the service compares it with its one-hour
		// updateInterval to judge staleness.
		weatherData.setTimestamp(System.currentTimeMillis());

		Message msg = Message.obtain();
		msg.obj = weatherData;
		msg.what = 13;

		// With no handler the built WeatherData is discarded and the message is never sent.
		if (fetcher.handler != null)
		{
			fetcher.handler.sendMessage(msg);
		}

	}

	@Override
	public final void onFailure()
	{
		if (fetcher.handler != null)
		{
			fetcher.handler.sendEmptyMessage(12);
		}
	}
}
