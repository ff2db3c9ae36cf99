package com.ixrorix.lockercore.screenlock.newcore.component;

import android.os.Handler;
import android.os.Looper;

import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

/**
 * Ticks once a minute (through a TickerTask on its handler) and asks for a redraw, so the time
 * texts follow the clock.
 */
public final class TimeTicker {
	final Handler handler = new Handler(Looper.getMainLooper());
	private final ScreenContext screen;

	public TimeTicker(ScreenContext screen) {
		this.screen = screen;
	}

	void tick() {
		screen.requestRedraw();
	}
}
