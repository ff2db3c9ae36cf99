/*
 * Posted task that asks the panel's animation controller to refresh when it runs.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

final class RefreshRunnable implements Runnable {
	final WeatherPanel owner;

	RefreshRunnable(WeatherPanel in_panel) {
		owner = in_panel;
	}

	@Override
	public final void run() {
		owner.animationController.refresh();
	}
}
