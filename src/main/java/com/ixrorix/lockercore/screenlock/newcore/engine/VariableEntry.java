package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * One Variable of the theme config: name, type ("string" or "number") and value text.
 */
public final class VariableEntry {
	public String name;
	public String type;
	public String value;
}
