/*
 * A StatefulComponent that plays its node's normalSound or pressedSound through the screen's lock
 * view when it moves into NORMAL or PRESSED.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.text.TextUtils;

import com.ixrorix.lockercore.screenlock.newcore.component.ComponentHost;
import com.ixrorix.lockercore.screenlock.newcore.component.ComponentState;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

public final class SoundedComponent extends StatefulComponent {

	public SoundedComponent(ComponentHost component, Element node,
			ScreenContext listener) {
		super(component, node, listener);
	}

	@Override
	protected final void onStateChanged(ComponentState oldState,
			ComponentState newState) {
		// The change out of NONE is skipped; the base constructor makes that change by calling
		// setState(NORMAL), so no sound plays at creation. REACHED plays nothing here.
		if (oldState != ComponentState.NONE) {
			switch (newState) {
			case NORMAL:
				if (normalSound != null && !TextUtils.isEmpty(normalSound)) {
					component.getScreen().lockView
							.playSound(normalSound);
				}
				break;
			case PRESSED:
				if (pressedSound != null && !TextUtils.isEmpty(pressedSound)) {
					component.getScreen().lockView
							.playSound(pressedSound);
				}
				break;
			}
		}
	}
}
