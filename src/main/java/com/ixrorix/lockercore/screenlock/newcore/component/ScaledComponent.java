/*
 * Wraps the layout attributes so each position, size, text size and spacing getter returns the
 * inherited value multiplied by the lock view's scale, converting dp to pixels when read. For
 * example, with scale 1.5 a left of 20 reads as 30.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import org.w3c.dom.Element;

import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

/**
 * scales component attributes
 */
public final class ScaledComponent extends com.ixrorix.lockercore.screenlock.newcore.layout.LayoutAttributes {

	public ScaledComponent(Element node, ScreenContext context) {
		super(node,context);
	}
	
	/**
	 * This matches BaseComponent.toPixels, so values from both paths agree.
	 */
	private float scale(double val) {
		return (float)(screen.lockView.getScale()*val);
	}
	
	@Override
	public final float getLeft() {
		return scale(super.getLeft());
	}

	@Override
	public final float getTop() {
		return scale(super.getTop());
	}

	@Override
	public final float getRight() {
		return scale(super.getRight());
	}

	@Override
	public final float getBottom() {
		return scale(super.getBottom());
	}
	
	@Override
	public final float getWidth() {
		return scale(super.getWidth());
	}
	
	@Override
	public final float getHeight() {
		return scale(super.getHeight());
	}
	
	@Override
	public final float getTextSize() {
		return scale(super.getTextSize());
	}
	
	@Override
	public final float getSpacing() {
		return scale(super.getSpacing());
	}
}
