/*
 * Runs CityLookup on a background thread and reports the outcome on the UI thread through the
 * callback given at construction. doInBackground reduces the fetched list to its first CityInfo,
 * or null. onPostExecute then calls onLocationSuccess with the stored location, or
 * onProviderUnavailable.
 */
package com.ixrorix.zerolocker.weather.location;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;

import com.ixrorix.zerolocker.weather.model.CityInfo;
import com.ixrorix.zerolocker.weather.net.QueryStats;

public final class CityLookupTask extends AsyncTask {
	private Context context;
	private LocationCallback callback;
	private Location location;
	private QueryStats stats;
	private String lang;

	public CityLookupTask(Context context, LocationCallback callback, Location location,
			String lang) {
		this.context = context;
		this.callback = callback;
		this.location = location;
		// Each task gets a fresh QueryStats, so one lookup's figures never mix with another's.
		this.stats = new QueryStats();
		this.lang = lang;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The lookup uses the location passed to execute, while the success callback reports the
		// one given to the constructor; LocationFinder.lookupCity passes the same object to both.
		Location target = (Location) params[0];
		List cities = CityLookup.fetchCities(this.context, target, this.stats,
				this.lang);
		return cities != null && cities.size() > 0 ? (CityInfo) cities.get(0) : null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		CityInfo city;
		if ((city = (CityInfo) o) != null) {
			this.callback.onLocationSuccess(city, this.location);
		} else {
			this.callback.onProviderUnavailable();
		}
	}
}
