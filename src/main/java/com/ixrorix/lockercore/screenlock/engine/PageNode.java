package com.ixrorix.lockercore.screenlock.engine;

import android.graphics.Rect;
import android.view.View;

import com.ixrorix.lockercore.screenlock.transition.PageFlipTransitionView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A draggable page: one head region (type 0) that the user drags, plus target regions. bounds is
 * the union of all non-empty region bounds and limits how far the head moves.
 */
public final class PageNode {
	FlipRegion headRegion = null;
	FlipConstraint constraint = null;
	public FlipRegion activeRegion = null;
	ArrayList regions = null;
	Rect bounds = null;

	/** Page identifier string. */
	public String pageId = null;

	/** Whether the active region changed on the last check. */
	boolean dragging = false;

	/** Whether the flip starts on release rather than on entering a region. */
	boolean autoFlip = true;

	/** Whether a transition view is attached and receives touch events. */
	boolean enabled = false;

	private PageFlipTransitionView view = null;
	private TextHolder info = null;
	private int offsetX = 0;
	private int offsetY = 0;

	public PageNode(String aId) {
		this.pageId = aId;
	}

	/**
	 * Set drag view.
	 * 
	 * @param view
	 *            : PageFlipTransitionView.
	 */
	public final void setView(PageFlipTransitionView view) {
		this.view = view;
	}

	/**
	 * Dispatch touch events to drag view.
	 * 
	 * @param event
	 *            Touch event type (DOWN, MOVE, UP, CANCEL).
	 * @param x
	 *            X coordinate of the event.
	 * @param y
	 *            Y coordinate of the event.
	 * @return Did the page consume the event?
	 */
	public final boolean dispatchTouch(int event, int x, int y) {
		// Without an attached view no touch is consumed.
		if (!enabled) {
			return false;
		}
		return view.onTouch(event, x, y);
	}

	/**
	 * Cancel running animations on drag view.
	 */
	public final void cancelAnimation() {
		if (enabled) {
			view.cancel();
		}
	}

	/**
	 * Add drag region to page node.
	 * 
	 * @param region
	 *            : FlipRegion.
	 */
	public final void addRegion(FlipRegion region) {
		// A later type-0 region replaces the head, but the old head's bounds stay in the union.
		if (region.type == 0) {
			expandBounds(region.getBounds());
			headRegion = region;
		} else {
			if (regions == null) {
				regions = new ArrayList();
			}
			expandBounds(region.getBounds());
			regions.add(region);
		}
	}

	/**
	 * Check active region.
	 * 
	 * @return Has active region been found?
	 */
	public final boolean updateActiveRegion() {
		// Needs a head region and a non-null target list. The first target, in insertion order,
		// that intersects the head's offset rect wins.
		Rect headRect = headRegion.getCurrentRect();
		Iterator iter = regions.iterator();
		FlipRegion region = null;
		while (iter.hasNext()) {
			region = (FlipRegion) iter.next();
			if (region.intersects(headRect)) {
				// dragging is true only on the check where the active region changes.
				if (activeRegion != region) {
					dragging = true;
					activeRegion = region;
				} else
					dragging = false;
				return true;
			}
		}
		activeRegion = null;
		return false;
	}

	/**
	 * Move handler and hotspots.
	 * 
	 * @param fromX
	 *            Starting X position.
	 * @param fromY
	 *            Starting Y position.
	 * @param toX
	 *            Target X position.
	 * @param toY
	 *            Target Y position.
	 */
	public final void moveBy(int fromX, int fromY, int toX, int toY) {
		// The offset is measured from the down point and clamped so the head stays inside bounds.
		// Head left 50, page left 20, dx -40 gives dx -30.
		int dx = toX - fromX;
		int dy = toY - fromY;
		int deltaLeft = headRegion.getBounds().left + dx - bounds.left;
		if (deltaLeft < 0) {
			dx = bounds.left - headRegion.getBounds().left;
		} else {
			int deltaRight = headRegion.getBounds().right + dx - bounds.right;
			if (deltaRight > 0) {
				dx = bounds.right - headRegion.getBounds().right;
			}
		}
		int deltaBottom = headRegion.getBounds().top + dy - bounds.top;
		if (deltaBottom < 0) {
			dy = bounds.top - headRegion.getBounds().top;
		} else {
			int deltaTop = headRegion.getBounds().bottom + dy - bounds.bottom;
			if (deltaTop > 0) {
				dy = bounds.bottom - headRegion.getBounds().bottom;
			}
		}
		// With a single target whose shape rect has zero width, the head moves only vertically;
		// with zero height, only horizontally.
		if (regions != null) {
			if (regions.size() == 1) {
				FlipRegion region = (FlipRegion) regions.get(0);
				Rect rect = region.getShapeRect();
				if (rect != null) {
					if (rect.left == rect.right) {
						dx = 0;
					}
					if (rect.top == rect.bottom) {
						dy = 0;
					}
				}
			}
		}
		offsetX = dx;
		offsetY = dy;
		headRegion.setOffset(offsetX, offsetY);
	}

	/**
	 * Reset drag region to default position.
	 */
	public final void reset() {
		offsetX = 0;
		offsetY = 0;
		headRegion.setOffset(0, 0);
		activeRegion = null;
	}

	/**
	 * Set pages state
	 * 
	 * @param state
	 *            New state.
	 */
	public final void setState(int state) {
		// States 2 and 4 go to the active region only; the other regions get 1 or 3.
		boolean common = false;
		// activeRegion must be set when state is 2 or 4. The head region always gets the mapped
		// state, 1 or 3.
		if (state == 2) {
			activeRegion.setState(state);
			common = true;
			state = 1;
		}
		if (state == 4) {
			activeRegion.setState(state);
			common = true;
			state = 3;
		}
		if (headRegion != null) {
			headRegion.setState(state);
		}
		if (regions != null) {
			Iterator it = regions.iterator();
			FlipRegion region = null;
			while (it.hasNext()) {
				region = (FlipRegion) it.next();
				if (region != null) {
					if (!common || activeRegion != region) {
						region.setState(state);
					}
				}
			}
		}
	}

	public final View getView() {
		return view;
	}
	
	/**
	 * Destroy view.
	 */
	public final void finishView() {
		if (view != null) {
			view.release();
		}
	}

	private void expandBounds(Rect rect) {
		// Zero-width or zero-height rects are skipped so they cannot stretch the union.
		if (rect.width() == 0 || rect.height() == 0) {
			return;
		}
		if (bounds == null) {
			bounds = new Rect();
			bounds.set(rect);
		} else {
			bounds.left = (bounds.left < rect.left ? bounds.left : rect.left);
			bounds.right = (bounds.right > rect.right ? bounds.right
					: rect.right);
			bounds.top = (bounds.top < rect.top ? bounds.top : rect.top);
			bounds.bottom = (bounds.bottom > rect.bottom ? bounds.bottom
					: rect.bottom);
		}
	}

	public final void attachListener(AnimationListener listener) {
		if (view != null) {
			view.setAnimationListener(listener);
		}
	}
	
	/**
	 * Get the number of animators started for the active region.
	 * 
	 * @return The active region's animator count.
	 */
	public final int getPendingCount() {
		// Both counts are the values stored when attachPages last ran runSlide and runRelease.
		return (activeRegion == null ? 0 : activeRegion.getResultA());
	}
	
	/**
	 * Get the number of animators started for the head region.
	 * 
	 * @return The head region's animator count.
	 */
	public final int getStateCount() {
		return (headRegion == null ? 0 : headRegion.getResultB());
	}
	
	public final int getOffsetX() {
		return offsetX;
	}
	
	public final int getOffsetY() {
		return offsetY;
	}
	
	public final void setInfo(TextHolder info) {
		this.info = info;
	}

	public final TextHolder getInfo() {
		return info;
	}
}
