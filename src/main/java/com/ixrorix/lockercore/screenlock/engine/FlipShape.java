/*
 * Holds shape points plus an offset that regions add when building rects.
 */
package com.ixrorix.lockercore.screenlock.engine;

import java.util.ArrayList;

public final class FlipShape {
	public int spare;
	public int offsetX;
	public int offsetY;
	public ArrayList points;

	public FlipShape(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
}
