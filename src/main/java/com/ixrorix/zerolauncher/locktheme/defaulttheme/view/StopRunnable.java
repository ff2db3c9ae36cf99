/*
 * Posted task that stops the panel's animation controller only if one exists and is currently
 * animating.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

final class StopRunnable implements Runnable {
	final WeatherPanel owner;

	StopRunnable(WeatherPanel in_panel) {
		owner = in_panel;
	}

	@Override
	public final void run() {
		if (owner.animationController != null && owner.isAnimating) {
			owner.animationController.stop();
		}
	}
}
