/*
 * Drives the refresh cycle on the service's handler, using WeatherService fields as shared state.
 * A 4 delivers the located city and decides whether to fetch. A 13 merges fetched weather into the
 * cache, saves and broadcasts it, and re-arms the timer. The failure codes broadcast an error.
 * pendingCount is decremented once for each message other than 512 and 256.
 */
package com.ixrorix.zerolocker.weather.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixrorix.zerolocker.weather.model.CityInfo;

import java.util.Timer;

final class ReflushHandler extends Handler
{
	final WeatherService service;

	ReflushHandler(WeatherService service)
	{
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 512: locate and update, 256: update the known city
		if (512 == msg.what)
		{
			if (service.fetcher != null)
			{
				service.fetcher.requestRefresh();
				// The time is taken when locating starts, not when weather arrives;
				// ReflushReceiver measures its 15-minute throttle from it.
				service.lastUpdateTime = System.currentTimeMillis();
			}
		}
		else if (256 == msg.what)
		{
			if (service.fetcher != null && service.location != null)
			{
				service.fetcher.fetchAsync(service.location);
			}
		}
		else
		{
			switch (msg.what)
			{
			case 4:
			{
				// Raising a nonzero count here cancels the decrement below, so a located city does
				// not end the pending request; the fetch result or a failure does. Example: count
				// 1 becomes 2, back to 1 after this message, then 0 after code 13.
				if (service.pendingCount > 0)
				{
					service.pendingCount++;
				}
				service.location = (CityInfo) msg.obj;

				// Fetches when there is no cache, the cache is older than updateInterval, the city
				// id differs ignoring case, or a refresh was forced. Example: the same city cached
				// 30 minutes ago and not forced means no fetch.
				if (service.location != null && (service.cachedData == null || (System.currentTimeMillis() - service.cachedData.getTimestamp() > service.updateInterval) || !service.location.getCityId().equalsIgnoreCase(service.cachedData.getCityId()) || service.forceReflush))
				{
					//定位成功	
					service.forceReflush = false;
					if (service.cachedData == null || !service.location.getCityId().equalsIgnoreCase(service.cachedData.getCityId()))
					{
						// A new city gets a new record with no weather yet, so the cache keeps the old
						// city's name with its weather. The new city's id and name are set now, so
						// later comparisons see the new city before the fetch returns.
						service.cachedData = new WeatherData();
					}
					service.cachedData.setCityId(service.location.getCityId());
					service.cachedData.setCityName(service.location.getCityName());
					service.fetcher.fetchAsync(service.location);
				}
				else
				{
					if (service.firstLoad && service.cachedData != null && service.autoUpdate && (System.currentTimeMillis() - service.cachedData.getTimestamp() <= service.updateInterval))
					{
						service.firstLoad = false;
					}
				}
				break;
			}
			case 13:
			{
				// A success ends any forced refresh and the initial pending state.
				service.forceReflush = false;
				service.initialPending = false;
				WeatherData data = (WeatherData) msg.obj;
				if (service.cachedData == null)
				{
					service.cachedData = new WeatherData();
					service.cachedData.setCityId(data.getCityId());
					service.cachedData.setCityName(data.getCityName());
				}
				service.cachedData.setCityId(data.getCityId());
				service.cachedData.setCityName(data.getCityName());
				service.cachedData.setType(data.getType());
				service.cachedData.setCurrent(data.getCurrent());
				service.cachedData.setHigh(data.getHigh());
				service.cachedData.setLow(data.getLow());
				service.cachedData.setTimestamp(data.getTimestamp());

				// Saving makes this same object the cache's in-memory copy and persists its string
				// form.
				WeatherCache.getInstance(service.getApplicationContext()).save(service.cachedData);
				Intent intent = new Intent("com.ixrorix.zerolauncher.locktheme.default.weatherdfilter");
				Bundle bundle = new Bundle();
				bundle.putBoolean("issucced", true);
				bundle.putString("msg", "" + msg.what);
				bundle.putString("cityname", service.cachedData.getCityName());
				bundle.putInt("type", service.cachedData.getType());
				bundle.putFloat("curr", service.cachedData.getCurrent());
				bundle.putFloat("high", service.cachedData.getHigh());
				bundle.putFloat("low", service.cachedData.getLow());
				intent.putExtras(bundle);
				service.sendBroadcast(intent);

				// After onDestroy the timer is not re-armed, so no task outlives the service.
				if (!service.destroyed)
				{
					try
					{
						service.timer.cancel();
						service.timerTask.cancel();
						service.timer = null;
						service.timerTask = null;
						// The next timed refresh comes one updateInterval after this success,
						// replacing the schedule set in onStartCommand.
						service.timer = new Timer();
						service.timerTask = new ReflushTask(this);
						service.timer.schedule(service.timerTask, service.updateInterval, service.updateInterval);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			}
			//一下为失败处理

			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			{
				// Error broadcasts go out only while a receiver-raised request is pending;
				// timer-driven failures send nothing.
				if (service.pendingCount > 0)
				{
					Intent intent = new Intent("com.ixrorix.zerolauncher.locktheme.default.weatherdfilter");
					Bundle bundle = new Bundle();
					bundle.putBoolean("issucced", false);
					bundle.putString("msg", "" + msg.what);
					bundle.putString("cityname", null);
					bundle.putInt("type", 0);
					bundle.putFloat("curr", 0);
					bundle.putFloat("high", 0);
					bundle.putFloat("low", 0);
					intent.putExtras(bundle);
					service.sendBroadcast(intent);
				}
				break;
			}
			default:
				break;
			}
			if (service.pendingCount > 0)
			{
				service.pendingCount--;
			}
		}
	}
}
