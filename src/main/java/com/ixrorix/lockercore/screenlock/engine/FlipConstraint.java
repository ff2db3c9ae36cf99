package com.ixrorix.lockercore.screenlock.engine;

import android.graphics.Point;

/**
 * Limits the drag to a circle around bounds. Only type 1 constrains; every other type passes all
 * points.
 */
public final class FlipConstraint {
	int anchor;
	Point bounds;
	int type;
	int minRadius;
	int maxRadius;

	/**
	 * 0 : no radius 1 : circular path
	 * 
	 * @param type
	 *            Constraint type.
	 * @param point
	 *            Center point.
	 * @param radius
	 *            Constraint path radius.
	 * @param anchor
	 *            Distance subtracted from the radius.
	 */
	public FlipConstraint(int type, Point point, int radius, int anchor) {
		this.type = type;
		this.bounds = point;
		this.maxRadius = radius;
		this.minRadius = anchor;
		// anchor becomes the usable radius: radius 200 with anchor 40 gives 160, and minRadius
		// keeps 40.
		this.anchor = radius - anchor;
	}

	/**
	 * Should the point be constrained?
	 * 
	 * @param x
	 *            The x coordinate of the point.
	 * @param y
	 *            The y coordinate of the point.
	 */
	public final boolean isWithin(int x, int y) {
		boolean result = true;
		if (type == 1) {
			int dist = distance(new Point(x, y), bounds);
			// The distance is truncated to an int, and a point exactly at anchor distance counts
			// as within.
			result = dist > anchor ? false : true;
		}
		return result;
	}

	private static int distance(Point a, Point b) {
		return (int) Math.sqrt(Math.pow(a.x - b.x, 2)
				+ Math.pow(a.y - b.y, 2));
	}

	/**
	 * Get projection of point on constraint curve.
	 * 
	 * @param x
	 *            The x coordinate of the point.
	 * @param y
	 *            The y coordinate of the point.
	 * 
	 * @return projection point
	 */
	public final Point projectOnCurve(int x, int y) {
		Point point = new Point(x, y);
		if (type == 1) {
			int dist = distance(point, bounds);
			// Scales the vector from the centre to length anchor. Centre (0,0), anchor 160, point
			// (300,400) at distance 500 gives (96,128); integer division truncates.
			int px = bounds.x + anchor * (x - bounds.x) / dist;
			int py = bounds.y + anchor * (y - bounds.y) / dist;
			point = new Point(px, py);
		}
		return point;
	}
}
