/*
 * Implementers do the rebuild; the interface holds no state.
 */
package com.ixrorix.lockercore.screenlock.engine;

/**
 * 主视图的回调: 屏幕方向变化时按新方向重建主题.
 */
public interface ViewCallback {
	void initThemeByOrientation();
}
