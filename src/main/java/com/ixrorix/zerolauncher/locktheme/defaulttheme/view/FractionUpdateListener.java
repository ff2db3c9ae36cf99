/*
 * Maps each integer animator frame to the panel state: the value as offset, and the remaining
 * share of slideRange and of fadeRange as fractions.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.animation.ValueAnimator;

final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final WeatherPanel owner;

	FractionUpdateListener(WeatherPanel in_panel) {
        super();
        owner = in_panel;
    }

	@Override
	public final void onAnimationUpdate(ValueAnimator in_animator) {
		Integer localInteger = (Integer) in_animator.getAnimatedValue();
		// Value 0 yields 1.0 for both fractions; a value equal to slideRange yields 0 for the
		// first.
		float f1 = (float) (owner.slideRange - localInteger
				.intValue()) / owner.slideRange;
		float f2 = (float) (owner.fadeRange - localInteger
				.intValue()) / owner.fadeRange;
		owner.setAnimationState(f1, localInteger.intValue(), f2);
	}
}
