/*
 * Returns the panel to its resting state when an animation finishes: full fractions, zero offset,
 * then resetState.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.animation.Animator;

final class ResetAnimatorListener implements Animator.AnimatorListener {
	final WeatherPanel owner;

	ResetAnimatorListener(WeatherPanel in_panel) {
		super();
		owner = in_panel;
	}

	@Override
	public final void onAnimationCancel(Animator in_animator) {
	}
	@Override
	public final void onAnimationEnd(Animator in_animator) {
		// Animator.cancel also notifies onAnimationEnd, so a cancelled animation still restores
		// this state.
		owner.setAnimationState(1.0f, 0.0f, 1.0f);
		owner.resetState();
	}

	@Override
	public final void onAnimationRepeat(Animator in_animator) {
	}

	@Override
	public final void onAnimationStart(Animator in_animator) {
	}
}
