/*
 * Turns raw touch events into page flips. A down inside a page's head region selects that page,
 * moves drag the head region (clamped to the page bounds or projected onto its constraint), and
 * overlapping another region starts a flip, either at once or on release. State changes spread to
 * every page through setPagesState and reach the listener as a map from page id to 0, 1 or 2.
 * Animator callbacks count enter and exit animations to decide when to send the action or reset.
 * Messages are handled directly on the caller's thread, not posted.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.graphics.Point;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.lockercore.screenlock.transition.PageFlipTransitionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PageFlipController implements AnimationListener {

	private PageNode currentPage = null;

	private Point downPoint = new Point();

	private FlipControllerListener listener = null;

	/**
	 * Set once a flip starts or release animations are pending; while it is true, handleTouch
	 * ignores events until resetTouch clears it.
	 */
	private boolean touching = false;

	private Point lastPoint = new Point(0, 0);

	/**
	 * Reused map from page id to 0, 1 or 2, sent whole to the listener on each state change.
	 */
	private HashMap pageStates = new HashMap();

	private ArrayList pages = null;

	/**
	 * Counts of animators that reported repeat mode 1 (enter) and 2 (exit) since the last reset,
	 * compared against the slide and release counts recorded at attach time.
	 */
	private int enterCount = 0;
	private int exitCount = 0;
	private PageFlipTransitionView flipView = null;

	public PageFlipController(FlipControllerListener listener) {
		this.listener = listener;
	}

	/**
	 * Add page node to controller.
	 * 
	 * @param page
	 *            :PageNode.
	 */
	public final void addPage(PageNode page) {
		if (pages == null) {
			pages = new ArrayList();
		}
		if (!pages.contains(page)) {
			pages.add(page);
		}
	}

	/**
	 * Register this controller as animation listener on every page's
	 * regions and transition view.
	 */
	public final void attachPages() {
		PageNode page = null;
		if (pages != null) {
			Iterator iter = pages.iterator();
			while (iter.hasNext()) {
				page = (PageNode) iter.next();
				if (page.regions != null) {
					Iterator itr = page.regions.iterator();
					FlipRegion region = null;
					while (itr.hasNext()) {
						region = (FlipRegion) itr.next();
						// runSlide and runRelease tag each animator with repeat mode 1 or 2 and
						// record how many there were, which getPendingCount and getStateCount
						// later return, so this must run after all regions are added.
						region.runSlide(this);
					}
				}
				if (page.headRegion != null) {
					page.headRegion.runRelease(this);
				}
				page.attachListener(this);
			}
		}
	}

	/**
	 * Dispatch touch events to the currently active page.
	 * 
	 * @param x
	 *            X coordinate of the event.
	 * @param y
	 *            Y coordinate of the event.
	 * @param event
	 *            Touch event type (DOWN, MOVE, UP, CANCEL).
	 * @return Did the controller consume the event?
	 */
	public final boolean handleTouch(int x, int y, int event) {
		// While a flip or release animation is in progress, every event is swallowed.
		if (!touching) {
			switch (event) {
			case 0:
				String downText = "down--x:" + x + " y:" + y;
				// Only a point inside both a page's bounds and its head region starts a drag;
				// findHitPage sets currentPage first, so setPagesState marks this page 1 and all
				// others 3.
				if (findHitPage(x, y)) {
					setPagesState(1);
					downPoint.set(x, y);
					lastPoint.set(x, y);
					currentPage.dispatchTouch(event, x, y);
					return true;
				}
				break;
			// Events 1 and 3 report the final offset, then either flip into the overlapped region
			// or play the head's release animations.
			case 1:
			case 3:
				if (currentPage != null) {
					if (currentPage != null) {
						listener.onPageRelease(
								(currentPage != null ? currentPage.pageId
										: null), currentPage.getOffsetX(),
								currentPage.getOffsetY());
					}
					// With no region overlapped, state 5 starts the release animators and touching
					// stays true until each one reports exit; with none recorded, the touch resets
					// at once.
					if (currentPage.updateActiveRegion()) {
						if (currentPage.autoFlip)
							startFlip(x, y);
					} else {
						currentPage.dispatchTouch(event, x, y);
						touching = true;
						if (currentPage != null) {
							if (currentPage.getStateCount() == 0) {
								resetTouch();
							} else {
								setPagesState(5);
							}
						}
					}
				}
				String cancelText = "cancel--x:" + x + " y:" + y;
				return true;
			// Moves under 3 px on both axes since the last handled point are ignored; for example,
			// 2 px right and 1 px down does nothing.
			case 2:
				if (currentPage != null) {
					currentPage.dispatchTouch(event, x, y);
					int deltaX = Math.abs(x - lastPoint.x);
					int deltaY = Math.abs(y - lastPoint.y);
					if (deltaX >= 3 || deltaY >= 3) {
						lastPoint.set(x, y);
						// Without a constraint every point counts as inside, and a circular
						// constraint limits the point to its anchor distance from the center.
						boolean moveWithinBounds = (pages == null || currentPage.constraint == null) ? true
								: currentPage.constraint.isWithin(x, y);
						if (moveWithinBounds) {
							currentPage.moveBy(downPoint.x, downPoint.y, x, y);
						} else {
							// Outside the constraint: move the hotspots to the projected point.
							Point point = pages == null
									|| currentPage.constraint == null ? new Point(
									x, y) : currentPage.constraint
									.projectOnCurve(x, y);
							PageNode pageNode = currentPage;
							int startX = downPoint.x;
							int startY = downPoint.y;
							// The hotspots go to the projected point minus minRadius, and the
							// offset is the projected point minus the down point. For example,
							// projection (180,100), down (100,100) and minRadius 20 place the
							// hotspots at (160,80) with offset (80,0).
							FlipRegion region = pageNode.headRegion;
							int constraintX = point.x;
							int constraintY = point.y;
							int minRadius = pageNode.constraint.minRadius;
							int deltaoffsetX = constraintX - startX;
							int deltaoffsetY = constraintY - startY;
							region.moveTo(constraintX, constraintY, minRadius,
									deltaoffsetX, deltaoffsetY);
						}
						notifyPosition(currentPage.getOffsetX(),
								currentPage.getOffsetY());
						// Overlapping a region gives it state 2; flip-on-press starts at once,
						// otherwise a newly entered region reports onFlipFinished. Overlapping
						// nothing returns to state 1.
						if (currentPage.updateActiveRegion()) {
							setPagesState(2);
							if (!currentPage.autoFlip) {
								startFlip(x, y);
							} else {
								if (currentPage.dragging) {
									Message msg = Message.obtain();
									msg.what = 0;
									handleMessage(msg);
								}
							}
						} else {
							setPagesState(1);
						}
					}
				}
			}
		}
		// Every path, hit or miss, reports the event as consumed.
		return true;
	}

	/**
	 * Find hit page.
	 * 
	 * @param x
	 *            X coordinate of the event.
	 * @param y
	 *            Y coordinate of the event.
	 * @return Whether a page was hit.
	 */
	private boolean findHitPage(int x, int y) {
		// Clearing first means a miss leaves no page selected, and the first page in add order
		// that matches wins.
		currentPage = null;
		if (pages != null) {
			Iterator it = pages.iterator();
			PageNode page = null;
			while (it.hasNext()) {
				page = (PageNode) it.next();
				if (page.bounds.contains(x, y)) {
					if (page.headRegion != null) {
						if (page.headRegion.containsPoint(x, y)) {
							currentPage = page;
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reset pages to default state.
	 */
	private void resetTouch() {
		// Returns all pages to state 0 and reports a zero offset before the head moves back, then
		// clears the counters and the flag so the next down is accepted.
		if (currentPage != null) {
			setPagesState(0);
			notifyPosition(0, 0);
			currentPage.reset();
		}
		exitCount = 0;
		enterCount = 0;
		currentPage = null;
		touching = false;
	}

	public final View getView() {
		return flipView;
	}

	/**
	 * Set page state
	 * 
	 * @param state
	 *            new state.
	 */
	private void setPagesState(int state) {
		// The current page gets the given state, and the others get 0 when resetting and 3
		// otherwise. For states 4 and 5 the current page keeps its previous map entry, and 3 is
		// reported as 0.
		Iterator iter = pages.iterator();
		PageNode page = null;
		int result = 0;
		String name = null;
		while (iter.hasNext()) {
			page = (PageNode) iter.next();
			if (page == currentPage) {
				result = state;
				currentPage.setState(state);
				name = currentPage.pageId;
			} else {
				if (state == 0) {
					result = state;
					page.setState(state);
					name = page.pageId;
				} else {
					result = 3;
					page.setState(result);
					name = page.pageId;
				}
			}
			if (result == 0 || result == 3) {
				pageStates.put(name, 0);
			} else if (result == 1) {
				pageStates.put(name, 1);
			} else if (result == 2) {
				pageStates.put(name, 2);
			}
		}
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = pageStates;
		handleMessage(msg);
	}

	public final void detachView() {
		if (currentPage != null) {
			currentPage.finishView();
		}
		if (flipView != null) {
			((ViewGroup) flipView.getParent()).removeView(flipView);
		}
	}

	/**
	 * With a transition view attached, its animation is cancelled and an up event is replayed to
	 * it. Without one, the action is sent at once if the active region has no slide animators;
	 * otherwise state 4 starts them and the action waits for onAnimationUpdate.
	 */
	private void startFlip(int x, int y) {
		touching = true;
		if (currentPage != null) {
			if (currentPage.activeRegion != null) {
				if (currentPage.getView() != null) {
					currentPage.cancelAnimation();
					currentPage.dispatchTouch(1, x, y);
				} else {
					if (currentPage.getPendingCount() == 0) {
						sendCompletion();
					} else {
						setPagesState(4);
					}
				}
			}
		}
	}

	private void sendCompletion() {
		Message msg = Message.obtain();
		msg.what = 5;
		handleMessage(msg);
	}

	private void notifyPosition(int x, int y) {
		String name = null;
		if (currentPage != null) {
			name = currentPage.pageId;
		}
		listener.onPageProgress(name, x, y);
	}

	/**
	 * Callers ignore the return value, and only codes 0, 4 and 5 do anything.
	 */
	private boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 4:// page states changed
			listener.onResult(msg.obj);
			return false;
		case 5:// flip completed on the active region
			if (currentPage != null) {
				if (currentPage.activeRegion != null) {
					// The page's info text becomes the action's page name, either as a new kind 3
					// action or written into the existing one.
					TextHolder info = currentPage.getInfo();
					if (info != null) {
						if (currentPage.activeRegion.action == null) {
							currentPage.activeRegion.action = new PageAction(
									info.getText(), (byte) 0);
						} else {
							String pageName = info.getText();
							currentPage.activeRegion.action.pageName = pageName;
						}
					}					
					listener.onAction(currentPage.activeRegion.action);
				}
			}
			return true;
		case 0:// a new active region was entered
			listener.onFlipFinished();
		}
		return false;
	}

	@Override
	public final void onAnimationUpdate(FrameAnimator animator) {
		// A null animator sends the action at once. Enter callbacks count up to the active
		// region's slide count, so 3 slide animators send the action on the third; exit callbacks
		// reset the touch once they reach the head's release count.
		if (animator == null) {
			sendCompletion();
		} else if (animator.repeatMode == 1) {
			enterCount++;
			if (currentPage != null) {
				if (currentPage.activeRegion != null) {
					if (enterCount == currentPage.getPendingCount()) {
						sendCompletion();
					}
				}
			}
		} else if (animator.repeatMode == 2) {
			exitCount++;
			if (currentPage != null) {
				if (currentPage.headRegion != null) {
					if (exitCount == currentPage.getStateCount()) {
						resetTouch();
					}
				}
			}
		}
	}

	/**
	 * Enabling the page lets its touch and cancel calls reach the transition view, which is also
	 * kept for getView and detachView.
	 */
	public final void attachView(PageNode view, PageFlipTransitionView pageView) {
		flipView = pageView;
		view.enabled = true;
		view.setView(flipView);
	}
}
