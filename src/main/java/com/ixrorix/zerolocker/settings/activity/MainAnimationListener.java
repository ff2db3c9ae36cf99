/*
 * When the animation starts, this makes the main settings activity's color item, animation check
 * and notifier item visible and refreshes the notifier item; the end and repeat callbacks do
 * nothing.
 */
package com.ixrorix.zerolocker.settings.activity;

import android.view.View;
import android.view.animation.Animation;

final class MainAnimationListener implements Animation.AnimationListener {
	final LockSettingMainActivity activity;

	MainAnimationListener(LockSettingMainActivity lockersettingmainactivity) {
		super();
		activity = lockersettingmainactivity;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.colorItem.setVisibility(View.VISIBLE);
		activity.animationCheck.setVisibility(View.VISIBLE);
		activity.notifyItem.setVisibility(View.VISIBLE);
		activity.updateNotifierItem();
	}
}
