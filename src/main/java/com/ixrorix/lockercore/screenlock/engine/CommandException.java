package com.ixrorix.lockercore.screenlock.engine;

/**
 * A theme's size expression that can't be read or worked out.
 */
public class CommandException extends Exception {
	public CommandException(String message) {
		super(message);
	}
}
