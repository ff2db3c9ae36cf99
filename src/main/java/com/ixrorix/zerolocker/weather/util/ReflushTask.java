/*
 * Timer task armed by ReflushHandler after each successful fetch; it reaches the service through
 * that handler and posts 512 when autoUpdate is set, otherwise 256.
 */
package com.ixrorix.zerolocker.weather.util;

import java.util.TimerTask;

final class ReflushTask extends TimerTask
{

	final ReflushHandler handler;

	ReflushTask(ReflushHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		if (handler.service.handler != null)
		{
			if (!handler.service.autoUpdate)
			{
				handler.service.handler.sendEmptyMessage(256);
			}
			else
			{
				handler.service.handler.sendEmptyMessage(512);
			}
		}

	}
}
