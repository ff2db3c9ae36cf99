/*
 * Holds a component's per-state visuals, built from the NormalState, PressedState and ReachedState
 * children of its XML node, and shows one of them at a time. setState picks the group for the new
 * state and falls back to simpler states when one is absent. It then swaps visibility, informs the
 * screen context through setOverlay and calls the onStateChanged hook. Position and size come from
 * the x, y, w and h expressions, evaluated against the screen's layoutInfo and converted with
 * toPixels. The lifecycle methods forward to every group that is present.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.graphics.Canvas;

import com.ixrorix.lockercore.screenlock.newcore.component.BaseComponent;
import com.ixrorix.lockercore.screenlock.newcore.component.ComponentHost;
import com.ixrorix.lockercore.screenlock.newcore.component.ComponentState;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

public class StatefulComponent {

	public String name;
	protected String normalSound;
	protected String pressedSound;
	protected String reachedSound;
	protected ComponentHost component;

	/**
	 * Each state group is optional. The final setState(NORMAL) calls onStateChanged from inside
	 * this constructor, so a subclass override sees an old state of NONE before the subclass's own
	 * constructor body has run.
	 */
	public StatefulComponent(ComponentHost component, Element node, ScreenContext listener) {
		super();
		this.component = component;
		this.listener = listener;
		this.normalSound = node.getAttribute("normalSound");
		this.pressedSound = node.getAttribute("pressedSound");
		this.reachedSound = node.getAttribute("reachedSound");
		this.xExpr = Dimension.parse(node.getAttribute("x"));
		this.yExpr = Dimension.parse(node.getAttribute("y"));
		this.widthExpr = Dimension.parse(node.getAttribute("w"));
		this.heightExpr = Dimension.parse(node.getAttribute("h"));
		ScreenContext context = component.getScreen();
		Element normalState = LockScreenResourceLoader.getChildElement(node, "NormalState");
		if (normalState != null) {
			this.normalState = new GroupComponent(normalState, context);
		}
		Element pressedState = LockScreenResourceLoader.getChildElement(node, "PressedState");
		if (pressedState != null) {
			this.pressedState = new GroupComponent(pressedState, context);
		}
		Element reachedState = LockScreenResourceLoader.getChildElement(node, "ReachedState");
		if (reachedState != null) {
			this.reachedState = new GroupComponent(reachedState, context);
		}
		setState(ComponentState.NORMAL);
	}

	private GroupComponent reachedState;
	protected GroupComponent pressedState;
	protected GroupComponent normalState;
	public Dimension xExpr;
	public Dimension yExpr;
	public Dimension widthExpr;
	public Dimension heightExpr;
	public float offsetX;
	public float offsetY;
	private ScreenContext listener;

	protected void onStateChanged(ComponentState from, ComponentState to) {
	}

	private BaseComponent activeState;
	private ComponentState state = ComponentState.NONE;

	/**
	 * Groups are searched in the order normal, pressed, reached, and the first match is returned.
	 * A name that appears in several states therefore resolves to the normal-state element.
	 */
	public final BaseComponent findChild(String name) {
		BaseComponent node;
		if (normalState != null) {
			node = normalState.findByName(name);
			if (node != null) {
				return node;
			}
		}
		if (pressedState != null) {
			node = pressedState.findByName(name);
			if (node != null) {
				return node;
			}
		}
		if (reachedState != null) {
			node = reachedState.findByName(name);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	public final ComponentState getState() {
		return state;
	}

	/**
	 * The bounds are inclusive: with x=10 and w=100 in pixels, touches at 10 and at 110 both hit.
	 * The expressions are re-evaluated on each call, so changes to layout variables take effect
	 * without updateLayout.
	 */
	public final boolean hitTest(float x, float y) {
		ScreenContext context = component.getScreen();
		BindingContext map = context.layoutInfo;
		float x1 = component.toPixels(xExpr.evaluate(map));
		float width = component.toPixels(widthExpr.evaluate(map));
		float y1 = component.toPixels(yExpr.evaluate(map));
		float height = component.toPixels(heightExpr.evaluate(map));
		return x >= x1 && (x <= x1 + width) && y >= y1 && (y <= y1 + height);
	}

	public final void setFlagForStates(String groupName, boolean visible) {
		if (pressedState != null) {
			pressedState.setCategoryVisible(groupName, visible);
		}
		if (normalState != null) {
			normalState.setCategoryVisible(groupName, visible);
		}
		if (reachedState != null) {
			reachedState.setCategoryVisible(groupName, visible);
		}
	}

	public void releaseStates() {
		if (normalState != null) {
			normalState.onHide();
		}
		if (pressedState != null) {
			pressedState.onHide();
		}
		if (reachedState != null) {
			reachedState.onHide();
		}
	}

	public final float getX() {
		return component.toPixels(xExpr.evaluate(component.getScreen().layoutInfo));
	}

	public final float getY() {
		return component.toPixels(yExpr.evaluate(component.getScreen().layoutInfo));
	}

	public final void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	/**
	 * PRESSED falls back to the normal group, and REACHED tries reached, then pressed, then
	 * normal. Any other state uses normal. onPrepare and the visibility swap happen only when the
	 * chosen group differs from the active one, while setOverlay and onStateChanged run on every
	 * real state change.
	 */
	public final void setState(ComponentState target) {
		if (state != target) {
			ComponentState old = state;
			state = target;
			GroupComponent gns = null;
			switch (target) {
			case NORMAL:
				gns = normalState;
				break;
			case PRESSED:
				gns = pressedState;
				if (gns == null) {
					gns = normalState;
				}
				break;
			case REACHED:
				gns = reachedState;
				if (gns == null) {
					gns = pressedState;
					if (gns == null) {
						gns = normalState;
					}
				}
				break;
			default:
				gns = normalState;
				break;
			}
			if (gns != null && gns != activeState) {
				gns.onPrepare();
			}
			if (activeState != gns) {
				if (activeState != null) {
					activeState.setVisible(false);
				}
				if (gns != null) {
					gns.setVisible(true);
				}
				activeState = gns;
			}
			listener.setOverlay(state);
			onStateChanged(old, state);
		}
	}

	/**
	 * Only the visible group is updated; hidden state groups are not.
	 */
	public final void setTimeOffset(long timestamp) {
		if (activeState != null) {
			activeState.update(timestamp);
		}
	}

	public void pauseStates() {
		if (normalState != null) {
			normalState.onDestroy();
		}
		if (pressedState != null) {
			pressedState.onDestroy();
		}
		if (reachedState != null) {
			reachedState.onDestroy();
		}
	}

	public void startStates() {
		if (normalState != null) {
			normalState.onShow();
		}
		if (pressedState != null) {
			pressedState.onShow();
		}
		if (reachedState != null) {
			reachedState.onShow();
		}
	}

	/**
	 * The offset is reset to the evaluated layout position, so the translation in draw becomes
	 * zero until setOffset moves it.
	 */
	public void updateLayout() {
		BindingContext map = component.getScreen().layoutInfo;
		offsetX = component.toPixels(xExpr.evaluate(map));
		offsetY = component.toPixels(yExpr.evaluate(map));
		if (normalState != null) {
			normalState.onEnter();
		}
		if (pressedState != null) {
			pressedState.onEnter();
		}
		if (reachedState != null) {
			reachedState.onEnter();
		}
	}

	/**
	 * The translation is the offset minus the current layout position. After updateLayout it is
	 * zero, and setOffset(x+30, y) shifts the drawing 30 pixels to the right. save and
	 * restoreToCount keep the translation from carrying over into later drawing.
	 */
	public final void draw(Canvas canvas) {
		BindingContext map = component.getScreen().layoutInfo;
		float offsetX = component.toPixels(xExpr.evaluate(map));
		float offsetY = component.toPixels(yExpr.evaluate(map));
		int saveCount = canvas.save();
		canvas.translate(this.offsetX - offsetX, this.offsetY - offsetY);
		if (activeState != null) {
			activeState.draw(canvas);
		}
		canvas.restoreToCount(saveCount);
	}

}
