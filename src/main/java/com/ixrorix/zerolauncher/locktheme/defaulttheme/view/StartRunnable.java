/*
 * Posted task that starts the panel's animation controller only if one exists and is not already
 * animating.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

final class StartRunnable implements Runnable {
	final WeatherPanel owner;

	StartRunnable(WeatherPanel in_panel) {
		owner = in_panel;
	}

	@Override
	public final void run() {
		if (owner.animationController != null && !owner.isAnimating) {
			owner.animationController.start();
		}
	}
}
