/*
 * Parses "toggle", "on" or "off", ignoring case, into flags. Any other value leaves both toggle
 * and enabled false.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

public final class ToggleState {

	protected boolean toggle;
	protected boolean enabled;

	public ToggleState(String value) {
		if (value.equalsIgnoreCase("toggle")) {
			toggle = true;
		} else {
			if (value.equalsIgnoreCase("on")) {
				enabled = true;
			} else if (value.equalsIgnoreCase("off")) {
				enabled = false;
			}

		}
	}
}
