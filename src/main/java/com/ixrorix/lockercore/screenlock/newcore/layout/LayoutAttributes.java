package com.ixrorix.lockercore.screenlock.newcore.layout;

import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * Layout attributes of an element (left, top, right, bottom, w, h, size, spacing), each an
 * expression evaluated on read; an absent one is 0.
 */
public class LayoutAttributes {
	protected final ScreenContext screen;
	private final Element node;

	public LayoutAttributes(Element node, ScreenContext screen) {
		this.node = node;
		this.screen = screen;
	}

	private float get(String name) {
		Dimension dimension = Dimension.parse(node.getAttribute(name));
		return dimension == null ? 0 : (float) dimension.evaluate(screen.layoutInfo);
	}

	public float getLeft() {
		return get("left");
	}

	public float getTop() {
		return get("top");
	}

	public float getRight() {
		return get("right");
	}

	public float getBottom() {
		return get("bottom");
	}

	public float getWidth() {
		return get("w");
	}

	public float getHeight() {
		return get("h");
	}

	public float getTextSize() {
		return get("size");
	}

	public float getSpacing() {
		return get("spacing");
	}
}
