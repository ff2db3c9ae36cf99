/*
 * Gives one path point in pixels. Each coordinate is its source expression, evaluated against the
 * owner's layout info, plus an integer offset from the node's x or y attribute, or the offset
 * alone when there is no source. The sum is converted with owner.toPixels.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.util.Log;

import org.w3c.dom.Element;

import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;

public final class PathPoint {
	
	public PathPoint(ComponentHost owner, final Element node, Dimension xSource, Dimension ySource) {
		this.owner = owner;
		this.xSource = xSource;
		this.ySource = ySource;
		if (node==null) {
			Log.e("LockScreen_UnlockerScreenElement", "node is null");
		}
		// Missing x or y attributes give an offset of 0.
		xOffset = LockScreenResourceLoader.getIntAttribute(node, "x", 0);
		yOffset = LockScreenResourceLoader.getIntAttribute(node, "y", 0);
	}
	
	public final float getX() {
		double x = 0;
		if (xSource==null) {
			x = xOffset;
		} else {
			// With a source value of 10, an offset of 5 and scale 2, this gives 30 pixels.
			x = xSource.evaluate(owner.screen.layoutInfo)+xOffset;
		}
		return owner.toPixels(x);
	}
	
	public final float getY() {
		double y = 0;
		if (ySource==null) {
			y = yOffset;
		} else {
			y = ySource.evaluate(owner.screen.layoutInfo)+yOffset;
		}
		return owner.toPixels(y);
	}

	private ComponentHost owner;
	private Dimension xSource, ySource;
	private int xOffset, yOffset;
}
