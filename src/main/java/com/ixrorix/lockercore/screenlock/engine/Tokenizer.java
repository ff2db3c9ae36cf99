/*
 * Substitutes one data marker in a size expression. The name is the run of letters after the first
 * '#', matched case-insensitively. The marker, together with an optional closing '#', is replaced
 * by a value taken from BatteryStatus or the clock.
 */
package com.ixrorix.lockercore.screenlock.engine;

import java.util.Calendar;

/**
 * Replaces the first '#name' (or '#name#') marker of a size expression with the current value of
 * that data, and gives the change flag under which the value must be read again.
 */
public final class Tokenizer {
	/**
	 * Callers must pass an expression that holds a '#'.
	 */
	public static ParseStep tokenize(String expression) throws CommandException {
		int start = expression.indexOf('#');
		int end = start + 1;
		while (end < expression.length() && Character.isLetter(expression.charAt(end))) {
			end++;
		}
		String name = expression.substring(start + 1, end).toLowerCase();
		// Example: "#Hour#+1" at 14:00 gives name "hour", moves end past the second '#', and
		// returns text "14+1" with flag 8.
		if (end < expression.length() && expression.charAt(end) == '#') {
			end++;
		}

		ParseStep step = new ParseStep();
		int value;
		if (name.equals("call")) {
			value = BatteryStatus.callCount;
			step.flags = 256;
		} else if (name.equals("sms")) {
			value = BatteryStatus.smsCount;
			step.flags = 64;
		} else if (name.equals("batterylevel")) {
			value = BatteryStatus.batteryLevel;
			step.flags = 32;
		} else if (name.equals("batterystate")) {
			value = BatteryStatus.batteryState;
			step.flags = 512;
		} else if (name.equals("themepreview")) {
			value = BatteryStatus.themePreview;
			step.flags = 2048;
		} else if (name.equals("hour")) {
			value = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			step.flags = 8;
		} else if (name.equals("minute")) {
			value = Calendar.getInstance().get(Calendar.MINUTE);
			step.flags = 8;
		} else if (name.equals("screenwidth")) {
			// Screen sizes leave flags at its default 0, tied to no change flag.
			value = BatteryStatus.screenWidthDp;
		} else if (name.equals("screenheight")) {
			value = BatteryStatus.screenHeightDp;
		} else {
			throw new CommandException("unknown marker #" + name + " in " + expression);
		}
		step.text = expression.substring(0, start) + value + expression.substring(end);
		return step;
	}
}
