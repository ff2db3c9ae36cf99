package com.ixrorix.lockercore.screenlock.engine;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A rectangle on a page holding one hotspot group per state. The state decides which group's
 * hotspots are enabled, and the offset moves the current group's hotspots.
 */
public final class FlipRegion {
	private Rect bounds;
	private FlipShape shape;
	private Rect shapeRect;
	private FlipBindingGroup defaultGroup;
	private FlipBindingGroup leftGroup;
	private FlipBindingGroup rightGroup;
	private FlipBindingGroup slideGroup;
	private FlipBindingGroup releaseGroup;
	public int type;
	private ArrayList currentHotspots;
	private int offsetX;
	private int offsetY;
	private Rect cachedRect;
	/**
	 * Animator counts stored by runSlide and runRelease.
	 */
	private int resultA = 0;
	private int resultB = 0;

	/** The action delivered when a flip completes on this region. */
	public PageAction action;

	/** Current region state. */
	private int state = 0;

	public FlipRegion(int type, int left, int top, int width, int height) {
		this.type = type;
		// The no-argument constructor leaves bounds null, so containsPoint, intersects and
		// getCurrentRect need this one.
		this.bounds = new Rect(left, top, left + width, top + height);
	}

	public FlipRegion() {
	}

	/**
	 * Add a hotspot group to the region.
	 * 
	 * @param group
	 *            The hotspot group object to add.
	 */
	public final void addGroup(FlipBindingGroup group) {
		// Other kinds, including 3, are ignored. A later group of the same kind replaces the
		// earlier one.
		if (group.kind == 0) {
			defaultGroup = group;
		} else if (group.kind == 1) {
			leftGroup = group;
		} else if (group.kind == 2) {
			rightGroup = group;
		} else if (group.kind == 4) {
			slideGroup = group;
		} else if (group.kind == 5) {
			releaseGroup = group;
		} 
	}

	/**
	 * Set the region's shape.
	 * 
	 * @param shape
	 */
	public final void setShape(FlipShape shape) {
		this.shape = shape;
	}

	/**
	 * Is the point within the bounds of the flip region?
	 * 
	 * @param x
	 *            The x coordinate of the point.
	 * @param y
	 *            The y coordinate of the point.
	 */
	public final boolean containsPoint(int x, int y) {
		return bounds.contains(x, y);
	}

	/**
	 * Does the intersect with a rect?
	 * 
	 * @param rect
	 *            The rect to check
	 */
	public final boolean intersects(Rect rect) {
		return Rect.intersects(bounds, rect);
	}

	/**
	 * Set position offset for the region.
	 * 
	 * @param left
	 *            The relative left position in pixels.
	 * @param top
	 *            The relative top position in pixels.
	 */
	public final void setOffset(int left, int top) {
		// An unchanged offset does nothing, so repeated identical moves do not reposition
		// hotspots.
		if (left != offsetX || top != offsetY) {
			offsetX = left;
			offsetY = top;
			FlipBindingGroup group = null;
			// In state 1 the left group moves and in state 2 the right group, each falling back
			// to the default group; in every other state the default group moves.
			if (state == 1) {
				group = leftGroup;
				if (group == null) {
					group = defaultGroup;
				}
			} else if (state == 2) {
				group = rightGroup;
				if (group == null) {
					group = defaultGroup;
				}
			} else {
				group = defaultGroup;
			}
			currentHotspots = (group == null ? null : group.hotspots);
			if (currentHotspots != null) {
				Iterator it = currentHotspots.iterator();
				while (it.hasNext()) {
					ScreenElement hotspot = (ScreenElement) it.next();
					// Positions are each hotspot's own posX/posY plus the offset. A redraw is
					// requested only when setPosition reports a change.
					if (hotspot.setPosition(hotspot.posX + offsetX, hotspot.posY + offsetY)) {
						hotspot.invalidate();
					}
				}
			}
		}
	}

	/**
	 * Move the current hotspots to a point.
	 * 
	 * @param x
	 *            The absolute left position of a hotspot in pixels.
	 * @param y
	 *            The absolute top position of a hotspot in pixels.
	 * @param limit
	 *            The amount subtracted from both coordinates.
	 * @param offsetX
	 *            The new offset X position.
	 * @param offsetY
	 *            The new offset Y position.
	 */
	public final void moveTo(int x, int y, int limit, int offsetX, int offsetY) {
		// Stores the offset without moving hotspots by it. Every current hotspot goes to the same
		// point: (300,200) with limit 40 gives (260,160). currentHotspots is the group last chosen
		// by setOffset.
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		if (currentHotspots != null) {
			Iterator itr = currentHotspots.iterator();
			ScreenElement hotspot = null;
			while (itr.hasNext()) {
				hotspot = (ScreenElement) itr.next();
				if (hotspot.setPosition(x - limit, y - limit)) {
					hotspot.invalidate();
				}
			}
		}
	}

	/**
	 * Get the bounds of this region.
	 * 
	 * @return The bounds.
	 */
	public final Rect getBounds() {
		return bounds;
	}

	/**
	 * Get the shape-specified rect.
	 * 
	 * @return The shape rect.
	 */
	public final Rect getShapeRect() {
		// The first two points are opposite corners, shifted by the shape offset. With fewer
		// points the result stays null and is recomputed on the next call.
		if (shapeRect == null && shape != null) {
			Rect rect = new Rect();
			if (shape.points != null && shape.points.size() >= 2) {
				rect.left = ((Point) shape.points.get(0)).x + shape.offsetX;
				rect.top = ((Point) shape.points.get(0)).y + shape.offsetY;
				rect.right = ((Point) shape.points.get(1)).x + shape.offsetX;
				rect.bottom = ((Point) shape.points.get(1)).y + shape.offsetY;
			} else {
				rect = null;
			}
			shapeRect = rect;
		}
		return shapeRect;
	}

	/**
	 * Set the region's state.
	 * 
	 * @param newState
	 *            The desired region state.
	 */
	public final void setState(int newState) {
		// Same state does nothing. 0 enables default, 1 left, 2 right, 4 slide, 5 release; any
		// other value disables all. In states 1 and 2 the default group stays enabled when the
		// matching group is absent.
		if (newState != this.state) {
			this.state = newState;
			switch (this.state) {
			case 0:
				if (leftGroup != null) {
					leftGroup.setActive(false);
				}
				if (rightGroup != null) {
					rightGroup.setActive(false);
				}
				if (defaultGroup != null) {
					defaultGroup.setActive(true);
				}
				if (slideGroup != null) {
					slideGroup.setActive(false);
				}
				if (releaseGroup != null) {
					releaseGroup.setActive(false);
				}
				return;
			case 1:
				if (leftGroup != null) {
					if (defaultGroup != null) {
						defaultGroup.setActive(false);
					}
				}
				if (rightGroup != null) {
					rightGroup.setActive(false);
				}
				if (leftGroup != null) {
					leftGroup.setActive(true);
				}
				if (slideGroup != null) {
					slideGroup.setActive(false);
				}
				if (releaseGroup != null) {
					releaseGroup.setActive(false);
				}
				return;
			case 2:
				if (rightGroup != null) {
					if (defaultGroup != null) {
						defaultGroup.setActive(false);
					}
				}
				if (leftGroup != null) {
					leftGroup.setActive(false);
				}
				if (rightGroup != null) {
					rightGroup.setActive(true);
				}
				if (slideGroup != null) {
					slideGroup.setActive(false);
				}
				if (releaseGroup != null) {
					releaseGroup.setActive(false);
				}
				return;
			case 4:
				if (defaultGroup != null) {
					defaultGroup.setActive(false);
				}
				if (leftGroup != null) {
					leftGroup.setActive(false);
				}
				if (rightGroup != null) {
					rightGroup.setActive(false);
				}
				if (slideGroup != null) {
					slideGroup.setActive(true);
				}
				if (releaseGroup != null) {
					releaseGroup.setActive(false);
				}
				return;
			case 5:
				if (defaultGroup != null) {
					defaultGroup.setActive(false);
				}
				if (leftGroup != null) {
					leftGroup.setActive(false);
				}
				if (rightGroup != null) {
					rightGroup.setActive(false);
				}
				if (slideGroup != null) {
					slideGroup.setActive(false);
				}
				if (releaseGroup != null) {
					releaseGroup.setActive(true);
				}
				return;
			default:
				if (defaultGroup != null) {
					defaultGroup.setActive(false);
				}
				if (leftGroup != null) {
					leftGroup.setActive(false);
				}
				if (rightGroup != null) {
					rightGroup.setActive(false);
				}
				if (slideGroup != null) {
					slideGroup.setActive(false);
				}
				if (releaseGroup != null) {
					releaseGroup.setActive(false);
				}
			}
		}
	}

	/**
	 * Get the current rect.
	 * 
	 * @return The current rect.
	 */
	public final Rect getCurrentRect() {
		// One Rect is reused, so a returned value changes on the next call.
		if (cachedRect == null) {
			cachedRect = new Rect();
		}
		cachedRect.left = bounds.left + offsetX;
		cachedRect.right = bounds.right + offsetX;
		cachedRect.top = bounds.top + offsetY;
		cachedRect.bottom = bounds.bottom + offsetY;
		return cachedRect;
	}

	/**
	 * Hands the listener to every slide animator with repeat mode 1 and stores their count.
	 * runRelease does the same for release animators with mode 2; with no group the count is 0.
	 */
	public final int runSlide(AnimationListener listener) {
		resultA = 0;
		if (slideGroup == null) {
			 return resultA;
		}else{
			resultA =  slideGroup.dispatchHotspots(listener, 1);
			return resultA;
		}
	}

	public final int runRelease(AnimationListener listener) {
		resultB = 0;
		if (releaseGroup == null) {
			return resultB;
		}else{
			resultB = releaseGroup.dispatchHotspots(listener, 2);
			return resultB;
		}
	}
	
	public final int getResultA() {
		return resultA;
	}
	
	public final int getResultB() {
		return resultB;
	}
}
