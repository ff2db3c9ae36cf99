/*
 * Base for actions whose value is "toggle", "on" or "off", ignoring case. Toggle mode binds a
 * NumberVariable named by layoutName in the screen's layoutInfo, which dispatchValue writes to;
 * "on" and "off" set active. Any other value leaves both flags false.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.os.Handler;

import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

public abstract class ToggleAction extends ElementAction {

	private NumberVariable toggleAction;
	protected boolean toggle;
	protected boolean active;

	public ToggleAction(ScreenContext app, String layoutName, String stringValue) {
		super(app, stringValue);
		if (stringValue.equalsIgnoreCase("toggle")) {
			toggle = true;
			toggleAction = new NumberVariable(layoutName, state.layoutInfo);
		} else {
			if (stringValue.equalsIgnoreCase("on")) {
				active = true;
			} else if (stringValue.equalsIgnoreCase("off")) {
				active = false;
			}
		}
	}

	protected final void dispatchValue(int value) {
		toggleAction.set(value);
	}

	protected final Handler handler = new Handler();
}
