/*
 * Posted task that makes the panel redraw when it runs on the message queue.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

final class UpdateRunnable implements Runnable {
	final WeatherPanel owner;

	UpdateRunnable(WeatherPanel in_panel) {
        super();
        owner = in_panel;
    }

	@Override
	public final void run() {
		owner.redraw();
	}
}
