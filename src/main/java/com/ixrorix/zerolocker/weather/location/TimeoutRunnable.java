package com.ixrorix.zerolocker.weather.location;

import android.os.Message;

final class TimeoutRunnable implements Runnable {
	final LocationFinder finder;

	TimeoutRunnable(LocationFinder finder) {
		this.finder = finder;
	}

	// Reports a timeout for the provider type that was requested.
	@Override
	public final void run() {
		Message message;
		(message = new Message()).what = 9;
		message.obj = new Integer(this.finder.providerType);
		this.finder.timeoutHandler.sendMessage(message);
		// Removes any other pending post of this runnable, so only one timeout is reported.
		this.finder.timeoutHandler.removeCallbacks(this);
	}
}
