package com.ixrorix.lockercore.screenlock.engine;

/**
 * 结果返回.
 *
 */
public interface ResultCallback {
	/**
	 * The result is untyped; both sides must agree on its runtime type.
	 */
	void onResult2(Object result);
}
