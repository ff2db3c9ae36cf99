/*
 * Timer task that posts 512 (locate and update) to the service handler when autoUpdate is set,
 * otherwise 256; nothing is sent while the handler is null.
 */
package com.ixrorix.zerolocker.weather.util;

import java.util.TimerTask;

final class PeriodicTask extends TimerTask
{

	final WeatherService service;

	PeriodicTask(WeatherService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		if (service.handler != null)
		{
			if (!service.autoUpdate)
			{
				service.handler.sendEmptyMessage(256);
			}
			else
			{
				service.handler.sendEmptyMessage(512);
			}
		}
	}
}
