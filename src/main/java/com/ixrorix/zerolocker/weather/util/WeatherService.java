/*
 * Background service that keeps the cached weather fresh and broadcasts it. onCreate registers
 * ReflushReceiver and creates the ReflushHandler. onStartCommand builds the WeatherFetcher once,
 * loads the cache, posts an immediate refresh and schedules PeriodicTask. The package-private
 * fields are shared state that the handler, the receiver and the timer tasks read and write.
 */
package com.ixrorix.zerolocker.weather.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolocker.weather.util.LanguageUtils;
import com.ixrorix.zerolocker.weather.model.CityInfo;

import java.util.Timer;
import java.util.TimerTask;

public class WeatherService extends Service
{
	private BroadcastReceiver receiver;
	WeatherFetcher fetcher;
	Handler handler;
	CityInfo location;
	WeatherData cachedData;

	/**
	 * One hour in milliseconds: 3,600,000.
	 */
	final int updateInterval = 1000 * 60 * 60;
	/**
	 * Fifteen minutes, or 900,000 ms: the minimum gap between unforced receiver refreshes.
	 */
	final int reflushInterval = 1000 * 60 * 15;
	final int retryCount = 15;
	boolean autoUpdate = true;
	boolean firstLoad = true;
	long lastUpdateTime = 0;
	Timer timer;
	TimerTask timerTask;

	boolean initialPending = true;

	boolean destroyed = false;

	/**
	 * Count of receiver-raised requests still awaiting a result; the receiver starts a new one
	 * only at zero.
	 */
	int pendingCount = 0;

	boolean forceReflush = false;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		if (receiver == null)
		{
			receiver = new ReflushReceiver(this);
		}
		IntentFilter newIntent = new IntentFilter();
		newIntent.addAction("com.ixrorix.zerolauncher.locktheme.default.weatherreflush");
		this.registerReceiver(receiver, newIntent);

		// Created in onCreate, so its messages, including those posted from timer and fetch
		// threads, run on the main looper.
		handler = new ReflushHandler(this);
		timer = new Timer();
		timerTask = new PeriodicTask(this);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			if (fetcher == null)
			{
				String language = getResources().getString(R.string.weather_language);
				if (language == null || language.trim().length() <= 0 || language.equalsIgnoreCase("default"))
				{
					language = LanguageUtils.getLanguage(this);
				}
				fetcher = new WeatherFetcher(this, handler, language);
			}

			cachedData = WeatherCache.getInstance(getApplicationContext()).load();
			long initialDelay = 0;
			if (cachedData != null)
			{
				// Example: a cache written 20 minutes ago gives a 40-minute delay; one older than
				// an hour gives 0.
				long cachedDelay = updateInterval - (System.currentTimeMillis() - cachedData.getTimestamp());
				if (cachedDelay < 0)
				{
					cachedDelay = 0;
				}
				initialDelay = cachedDelay;
			}
			if (true)
			{
				autoUpdate = true;
			}
			if (!autoUpdate)
			{
				if ((cachedData == null) || (location != null && !location.getCityId().equalsIgnoreCase(cachedData.getCityId())))
				{
					if (handler != null)
					{
						handler.sendEmptyMessage(256);
					}
					initialDelay = updateInterval;
				}
			}

			if (autoUpdate)
			{
				if (handler != null)
				{
					// Every start command triggers an immediate locate-and-fetch, independent of
					// the timer delay.
					handler.sendEmptyMessage(512);
				}
			}

			try
			{
				// a cancelled Timer cannot schedule again, so start a fresh one
				timer.cancel();
				timer = new Timer();
				timerTask = new PeriodicTask(this);
				timer.schedule(timerTask, initialDelay, updateInterval);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// The system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		try
		{
			// Set first so that a late success message in ReflushHandler does not re-arm the
			// timer.
			destroyed = true;
			unregisterReceiver(receiver);
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
			if (timerTask != null)
			{
				timerTask.cancel();
				timerTask = null;
			}
			if (fetcher != null)
			{
				fetcher.release();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
