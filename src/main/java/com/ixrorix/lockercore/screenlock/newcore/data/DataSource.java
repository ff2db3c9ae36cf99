package com.ixrorix.lockercore.screenlock.newcore.data;

import com.ixrorix.lockercore.screenlock.newcore.animation.AnimatedProperties;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * AnimatedProperties that also gives the size as floats (for image elements): the width, and the
 * height as both the least and the greatest height.
 */
public final class DataSource extends AnimatedProperties {

	public DataSource(Element element, ScreenContext screen) {
		super(element, screen);
	}

	public final float getFloatWidth() {
		return (float) getWidth();
	}

	public final float getMinHeight() {
		return (float) getHeight();
	}

	public final float getMaxHeight() {
		return (float) getHeight();
	}
}
