/*
 * Ends a panel animation by pinning the panel's animation state, then posting an ActionRunnable
 * that resets the panel and runs the gesture action stored here.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.animation.Animator;

final class ActionAnimatorListener implements Animator.AnimatorListener {
	final WeatherPanel panel;
	final int action;

	ActionAnimatorListener(WeatherPanel in_panel, int in_action) {
	    super();
        panel = in_panel;
		action = in_action;
	}

	@Override
	public final void onAnimationCancel(Animator in_animator) {
	}

	@Override
	public final void onAnimationEnd(Animator in_animator) {
		// Pins the offset at the full slideRange with both fractions at or below zero until the
		// posted reset runs.
		panel.setAnimationState(-0.1F, panel.slideRange, 0.0F);
		panel.post(new ActionRunnable(this));
	}

	@Override
	public final void onAnimationRepeat(Animator in_animator) {
	}

	@Override
	public final void onAnimationStart(Animator in_animator) {
	}
}
