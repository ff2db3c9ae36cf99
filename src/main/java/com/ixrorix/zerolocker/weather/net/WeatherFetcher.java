package com.ixrorix.zerolocker.weather.net;

import android.content.Context;

/**
 * Fetches the body of a weather server request. prepare returns false when no request can be made
 * (no network); fetch returns null when no body arrives.
 */
public interface WeatherFetcher {
	boolean prepare(QueryStats stats, Context context);

	String fetch(String url, WeatherUrlRequest request, QueryStats stats);
}
