/*
 * Holds an element's layout attributes as parsed Dimension expressions and re-evaluates them
 * against the screen's layoutInfo variables on every getter call, so values follow variable
 * changes without an explicit update. Each getter passes its own fallback for an attribute with no
 * parsed expression. update, onEnter and onPrepare do nothing here and are hooks for subclasses.
 */
package com.ixrorix.lockercore.screenlock.newcore.animation;

import com.ixrorix.lockercore.screenlock.newcore.engine.BindingContext;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * The position, size, rotation and alpha expressions of an element, evaluated on each read.
 * getCenterX/getCenterY give the rotation centre and getAlpha the alpha (0-255). An absent x, y
 * or angle is 0, an absent size -1 (unset), an absent alpha 255.
 */
public class AnimatedProperties {
	protected final ScreenContext screen;
	private final Dimension x;
	private final Dimension y;
	private final Dimension width;
	private final Dimension height;
	private final Dimension angle;
	private final Dimension centerX;
	private final Dimension centerY;
	private final Dimension alpha;
	private final Dimension scaleX;
	private final Dimension scaleY;

	public AnimatedProperties(Element element, ScreenContext screen) {
		this.screen = screen;
		x = parse(element, "x");
		y = parse(element, "y");
		width = parse(element, "w");
		height = parse(element, "h");
		angle = parse(element, "angle");
		centerX = parse(element, "centerX");
		centerY = parse(element, "centerY");
		alpha = parse(element, "alpha");
		scaleX = parse(element, "scaleX");
		scaleY = parse(element, "scaleY");
	}

	private static Dimension parse(Element element, String name) {
		// A null element leaves every field null, so every getter returns its fallback.
		return element == null ? null : Dimension.parse(element.getAttribute(name));
	}

	protected final double value(Dimension dimension, double unset) {
		if (dimension == null) {
			return unset;
		}
		BindingContext variables = screen.layoutInfo;
		// The value is evaluated when asked and never cached, so each call pays for a full
		// evaluation.
		return dimension.evaluate(variables);
	}

	public void update(long time) {
	}

	public void onEnter() {
	}

	public void onPrepare() {
	}

	public final double getX() {
		return value(x, 0);
	}

	public final double getY() {
		return value(y, 0);
	}

	public final double getHeight() {
		return value(height, -1);
	}

	public final double getWidth() {
		return value(width, -1);
	}

	public final float getAngle() {
		return (float) value(angle, 0);
	}

	public final double getCenterX() {
		return value(centerX, 0);
	}

	public final double getCenterY() {
		return value(centerY, 0);
	}

	/**
	 * The cast truncates the double, so an alpha of 127.9 reads as 127.
	 */
	public final int getAlpha() {
		return (int) value(alpha, 255);
	}

	/**
	 * Scale falls back to 1, meaning unscaled.
	 */
	public final double getScaleX() {
		return value(scaleX, 1);
	}

	public final double getScaleY() {
		return value(scaleY, 1);
	}
}
