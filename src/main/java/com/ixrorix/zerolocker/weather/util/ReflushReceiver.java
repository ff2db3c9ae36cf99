/*
 * Reacts to the refresh broadcast by posting 512 or 256 to the service handler, and allows only
 * one receiver-raised request at a time through pendingCount.
 */
package com.ixrorix.zerolocker.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReflushReceiver extends BroadcastReceiver
{

	final WeatherService service;

	ReflushReceiver(WeatherService service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(Context paramContext, Intent intent)
	{
		// Broadcasts with no extras are ignored entirely.
		if (intent != null && intent.getExtras() != null)
		{
			String action = intent.getAction();
			if ("com.ixrorix.zerolauncher.locktheme.default.weatherreflush".equals(action))
			{
				// Each broadcast overwrites the force flag; a missing extra means not forced.
				service.forceReflush = intent.getExtras().getBoolean("weather_isforce_reflush", false);
				if (service.autoUpdate)
				{
					long time = service.lastUpdateTime;
					long curtime = System.currentTimeMillis();
					// Example: a last refresh 10 minutes ago that is not forced falls under the
					// 15-minute reflushInterval and is ignored.
					if (curtime - time > service.reflushInterval || service.forceReflush)
					{
						if (service.handler != null && service.pendingCount <= 0)
						{
							service.pendingCount++;
							if (service.handler != null)
							{
								service.handler.sendEmptyMessage(512);
							}
						}
					}
				}
				else
				{
					if (service.forceReflush && service.handler != null && service.pendingCount <= 0)
					{
						service.pendingCount++;
						if (service.handler != null)
						{
							service.handler.sendEmptyMessage(256);
						}
					}
				}
			}

		}
	}
}
