/*
 * Turns a device location into city details by querying the weather server's /weather/city/gps
 * endpoint. fetchCities builds the request with the coordinates as a "latlng" parameter, plus
 * language, OS release and a fixed "ps" value. It fetches the URL over HTTP and times each stage
 * into the caller's QueryStats, then passes the body to parseResponse. parseResponse checks the
 * "head" result and copies the first usable entry of "cities" into a CityInfo. A null return means
 * no request was made or no body came back; an empty list means a body arrived but held no usable
 * city.
 */
package com.ixrorix.zerolocker.weather.location;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixrorix.zerolocker.weather.model.CityInfo;
import com.ixrorix.zerolocker.weather.net.QueryStats;
import com.ixrorix.zerolocker.weather.net.WeatherFetcher;
import com.ixrorix.zerolocker.weather.net.WeatherHttpFetcher;
import com.ixrorix.zerolocker.weather.net.WeatherUrlRequest;

public final class CityLookup {
	/**
	 * Fills cities from the JSON text and records the outcome in stats. It adds at most one entry,
	 * and adds nothing when the text is not JSON, has no "head" object, or the result is anything
	 * but 1. Text that does not parse sets status 11 and error code 10.
	 */
	private static void parseResponse(List cities, String response, QueryStats stats, String url) {
		JSONObject root;
		try {
			root = new JSONObject(response);
		} catch (JSONException e) {
			stats.setStatus(11);
			stats.setErrorCode(10);
			root = null;
		}

		if (root != null) {
			JSONObject head;
			if ((head = root.optJSONObject("head")) != null) {
				// A missing "result" defaults to -1, which takes the same status-11 path as an
				// explicit -1 or 0; any other value leaves the status unchanged.
				int result = head.optInt("result", -1);
				// The head's "costTime" value, 0 when absent, is what gets stored through
				// setResultCode.
				stats.setResultCode(head.optInt("costTime", 0));
				if (result == 1) {
					stats.setStatus(1);
					JSONArray cityArray;
					if ((cityArray = root.optJSONArray("cities")) != null) {
						int length = cityArray.length();

						// Only the first valid city entry is used.
						int index;
						for (index = 0; index < length; ++index) {
							CityInfo city = new CityInfo();
							JSONObject item;
							if ((item = cityArray.optJSONObject(index)) != null) {
								// Every absent field falls back to "--", and each city also
								// carries the full request URL it came from.
								city.setCityId(item.optString("cityId", "--"));
								city.setCityName(item.optString("city", "--"));
								city.setOldId(item.optString("oldId", "--"));
								city.setState(item.optString("state", "--"));
								city.setCountry(item.optString("country", "--"));
								city.setTimeZone(item.optString("timeZone", "--"));
								city.setRequestUrl(url);
								cities.add(city);
								break;
							}
						}
					}
				} else if (result == -1) {
					stats.setStatus(11);
				} else if (result == 0) {
					stats.setStatus(11);
				}
			}
		}

	}

	/**
	 * Performs the fetch synchronously on the calling thread; CityLookupTask calls it from
	 * doInBackground.
	 */
	public static List fetchCities(Context context, Location location, QueryStats stats, String lang) {
		List cities = null;
		WeatherUrlRequest request = new WeatherUrlRequest(WeatherUrlRequest.getBaseUrl(context) + "/weather/city/gps");
		Log.e("locdebug"," WeatherLocation getMyLocation" + location.getLatitude() + "---" + location.getLongitude());
		// Coordinates join as "lat,lng" in default double formatting, e.g. 48.85 and 2.35 give
		// "48.85,2.35", which buildUrl later encodes as "48.85%2C2.35".
		StringBuilder latLng = new StringBuilder();
		latLng.append(location.getLatitude());
		latLng.append(",");
		latLng.append(location.getLongitude());
		request.addParam("latlng", latLng.toString());
		request.addParam("lang", lang);
		request.addParam("sys", Build.VERSION.RELEASE);
		request.addParam("ps", "2.0");

		// An encoding failure leaves url null, and the method then returns null without making any
		// request.
		String url = null;
		try {
			url = request.buildUrl();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (url != null) {
			WeatherFetcher fetcher = new WeatherHttpFetcher();
			// The request is made only when the fetcher's prepare accepts the stats and context;
			// otherwise the method returns null.
			if (fetcher.prepare(stats, context)) {
				stats.markFailed();
				// Both timestamps come from elapsedRealtime, so their difference is the fetch time
				// and is unaffected by wall-clock changes; parse time is recorded separately
				// through setRequestStart and setRequestEnd.
				stats.setStartTime(SystemClock.elapsedRealtime());
				String body = fetcher.fetch(url, request, stats);
				stats.setEndTime(SystemClock.elapsedRealtime());
				if (body != null) {
					stats.setResponseBody(body);
					stats.setRequestStart(SystemClock.elapsedRealtime());
					// The list is created only once a body exists, which is what separates a null
					// result from an empty one.
					cities = new ArrayList();
					parseResponse(cities, body, stats, url);
					stats.setRequestEnd(SystemClock.elapsedRealtime());
				}
			}
		}

		return cities;
	}
}
