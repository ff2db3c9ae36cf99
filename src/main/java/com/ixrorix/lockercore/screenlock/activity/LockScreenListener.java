package com.ixrorix.lockercore.screenlock.activity;

/**
 * Pending handle that the lock activities keep while they are created and destroyed.
 */
public interface LockScreenListener {
}
