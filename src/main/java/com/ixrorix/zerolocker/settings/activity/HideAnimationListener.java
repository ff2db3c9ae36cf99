package com.ixrorix.zerolocker.settings.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The mirror of MainAnimationListener: hides the color, animation and notifier items once the
 * fade-out has ended.
 */
final class HideAnimationListener implements Animation.AnimationListener {
	final LockSettingMainActivity activity;

	HideAnimationListener(LockSettingMainActivity lockersettingmainactivity) {
		super();
		activity = lockersettingmainactivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.colorItem.setVisibility(View.GONE);
		activity.animationCheck.setVisibility(View.GONE);
		activity.notifyItem.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
