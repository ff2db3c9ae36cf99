package com.ixrorix.lockercore.screenlock.engine;

/**
 * An expression with one '#' marker replaced, and the change flag of what replaced it.
 */
public final class ParseStep {
	public String text;
	public int flags;
}
