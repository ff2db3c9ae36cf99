package com.ixrorix.lockercore.screenlock.engine;

/**
 * 动画执行接口.
 * <p>
 * 动画片段的播放者持有该接口，然后执行{@link #onAnimationUpdate(FrameAnimator)}.
 *
 *
 */
public interface AnimationListener {
	/**
	 * 动画更新
	 *
	 */
	void onAnimationUpdate(FrameAnimator animation);
}
