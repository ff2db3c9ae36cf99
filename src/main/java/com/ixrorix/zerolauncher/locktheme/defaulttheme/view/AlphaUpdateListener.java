/*
 * Converts each integer frame of a ValueAnimator into the panel's animation state: the raw value
 * as offset, plus how much of slideRange and fadeRange remains as two fractions.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final WeatherPanel owner;

	AlphaUpdateListener(WeatherPanel in_panel) {
        super();
        owner = in_panel;
    }

	@Override
	public final void onAnimationUpdate(ValueAnimator in_animator) {
		int animValue = ((Integer) in_animator.getAnimatedValue()).intValue();
		// Example: slideRange 200, fadeRange 100 and value 50 give 0.75 and 0.5; once the value
		// passes fadeRange the second fraction turns negative.
		float leftAlpha = ((float) (owner.slideRange - animValue)) / ((float) owner.slideRange);
		float rightAlpha = ((float) (owner.fadeRange - animValue)) / ((float) owner.fadeRange);
		owner.setAnimationState(leftAlpha, animValue, rightAlpha);
	}
}
