package com.ixrorix.zerolocker.weather.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * WeatherFetcher over HttpURLConnection: the request's method and timeouts, the body read as
 * UTF-8 when the answer is 200.
 */
public final class WeatherHttpFetcher implements WeatherFetcher {

	/**
	 * False when there is no connected network.
	 */
	@Override
	public final boolean prepare(QueryStats stats, Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns null for an answer other than 200 (its code goes to the error code) or when the
	 * connection fails.
	 */
	@Override
	public final String fetch(String url, WeatherUrlRequest request, QueryStats stats) {
		stats.setRequestUrl(url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(request.getMethod());
			connection.setConnectTimeout(request.getConnectTimeout());
			connection.setReadTimeout(request.getReadTimeout());
			connection.setUseCaches(request.isCacheEnabled());
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				stats.setErrorCode(code);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
