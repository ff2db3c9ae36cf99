/*
 * Callback with a single argument-free onEvent notification.
 */
package com.ixrorix.lockercore.screenlock.engine;

/**
 * 事件监听接口.
 *
 */
public interface Listener {
	void onEvent();
}
