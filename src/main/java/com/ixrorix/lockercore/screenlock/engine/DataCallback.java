/*
 * Callback that receives one result object through onData.
 */
package com.ixrorix.lockercore.screenlock.engine;

/**
 *
 * 数据回调.
 *
 */
public interface DataCallback {
	void onData(Object data);
}
