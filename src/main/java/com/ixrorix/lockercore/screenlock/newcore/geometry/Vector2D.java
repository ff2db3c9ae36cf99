/*
 * Mutable 2D point of doubles. subtract returns a new vector of this minus the argument, so (5,3)
 * minus (1,4) gives (4,-1), and neither input changes.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

public final class Vector2D {
	
	public double x;
	public double y;

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public final Vector2D subtract(Vector2D that) {
		double x = this.x - that.x;
		double y = this.y - that.y;
		return new Vector2D(x, y);
	}
}
