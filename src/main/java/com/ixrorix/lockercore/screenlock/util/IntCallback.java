/*
 * Callback that delivers a single int result.
 */
package com.ixrorix.lockercore.screenlock.util;

public interface IntCallback {
    void onResult(int value);
}
