package com.ixrorix.zerolocker.weather.request;

import android.content.Context;
import android.os.Build;

import com.ixrorix.zerolocker.weather.model.CityQuery;
import com.ixrorix.zerolocker.weather.net.QueryStats;
import com.ixrorix.zerolocker.weather.net.WeatherFetcher;
import com.ixrorix.zerolocker.weather.net.WeatherHttpFetcher;
import com.ixrorix.zerolocker.weather.net.WeatherUrlRequest;
import com.ixrorix.zerolocker.weather.util.WeatherData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather call for one city, in the city lookup's style: GET <base>/weather/city/weather with
 * cityId, lang, sys and ps, answered by {"head":{"result":1,...},"weather":{"type":..,"current":..,
 * "high":..,"low":..}} with the temperatures in °F. start blocks until the callback has run.
 */
public final class WeatherRequest
{
	private Context context;
	private CityQuery query;
	private WeatherCallback callback;
	private String language = "en_US";

	public WeatherRequest(Context context, CityQuery query, WeatherCallback callback)
	{
		this.context = context;
		this.query = query;
		this.callback = callback;
	}

	public final void setLanguage(String language)
	{
		this.language = language;
	}

	/**
	 * onSuccess with the query's info filled in; onFailure without network, without an answer, for
	 * a head result other than 1 or for a body that is not the weather JSON.
	 */
	public final void start()
	{
		WeatherUrlRequest request = new WeatherUrlRequest(WeatherUrlRequest.getBaseUrl(context) + "/weather/city/weather");
		request.addParam("cityId", query.cityId);
		request.addParam("lang", language);
		request.addParam("sys", Build.VERSION.RELEASE);
		request.addParam("ps", "2.0");
		QueryStats stats = new QueryStats();
		WeatherFetcher fetcher = new WeatherHttpFetcher();
		String body = null;
		try
		{
			String url = request.buildUrl();
			if (fetcher.prepare(stats, context))
			{
				body = fetcher.fetch(url, request, stats);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		if (body != null && parse(body))
		{
			List queries = new ArrayList();
			queries.add(query);
			callback.onSuccess(query, queries);
		}
		else
		{
			callback.onFailure();
		}
	}

	private boolean parse(String body)
	{
		try
		{
			JSONObject root = new JSONObject(body);
			JSONObject head = root.optJSONObject("head");
			if (head == null || head.optInt("result", -1) != 1)
			{
				return false;
			}
			JSONObject weather = root.getJSONObject("weather");
			WeatherData info = new WeatherData();
			info.setCityId(query.cityId);
			info.setCityName(query.cityName);
			info.setType(weather.getInt("type"));
			info.setCurrent((float) weather.getDouble("current"));
			info.setHigh((float) weather.getDouble("high"));
			info.setLow((float) weather.getDouble("low"));
			query.info = info;
			return true;
		}
		catch (JSONException e)
		{
			return false;
		}
	}

	public final void release()
	{
		context = null;
		callback = null;
	}
}
