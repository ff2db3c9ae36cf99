/*
 * Two callbacks: one for the end of a fade-in, one for the end of an animation.
 */
package com.ixrorix.lockercore.screenlock.engine;

public interface LoadingListener {

	void onFadeInEnd();

	void onAnimationEnd();
}
