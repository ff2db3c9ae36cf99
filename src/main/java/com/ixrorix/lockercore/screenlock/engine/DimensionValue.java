package com.ixrorix.lockercore.screenlock.engine;

/**
 * A size expression's value, with the change flags of the data it reads (32 battery level,
 * 64 sms, 256 call, 512 battery state, 2048 theme preview, 8 time).
 */
public final class DimensionValue {
	public int flags;
	public int value;
}
