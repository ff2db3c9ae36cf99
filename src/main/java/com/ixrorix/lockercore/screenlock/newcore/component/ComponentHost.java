package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ixrorix.lockercore.screenlock.newcore.engine.BounceEffect;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;
import com.ixrorix.lockercore.screenlock.newcore.engine.SoundedComponent;
import com.ixrorix.lockercore.screenlock.newcore.engine.UnlockPathComponent;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;
import com.ixrorix.lockercore.screenlock.newcore.geometry.Vector2D;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The slider: a handle (StartPoint) that the finger drags along the paths of the end points
 * (EndPoint). Touching the handle presses it and the end points; within an end point's tolerance
 * the handle follows its path, and inside the end point's area both are reached. Releasing on a
 * reached end point launches its intent (none unlocks); anywhere else the handle bounces back.
 */
public class ComponentHost extends BaseTimedComponent {
	private final SoundedComponent handle;
	private final ArrayList<UnlockPathComponent> endPoints = new ArrayList<UnlockPathComponent>();
	private final BounceEffect bounce;
	private boolean moving;
	private float grabX;
	private float grabY;
	private UnlockPathComponent reached;
	private UnlockPathComponent lastPath;

	public ComponentHost(Element element, ScreenContext screen) {
		super(element, screen);
		handle = new SoundedComponent(this, LockScreenResourceLoader.getChildElement(element, "StartPoint"), screen);
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equalsIgnoreCase("EndPoint")) {
				endPoints.add(new UnlockPathComponent(this, (Element) child, screen));
			}
		}
		bounce = new BounceEffect(this);
		bounce.loadAttributes(element);
		bounce.reset();
	}

	public final SoundedComponent getHandle() {
		return handle;
	}

	/**
	 * Puts the handle at x, y (pixels).
	 */
	public final void moveTo(float x, float y) {
		handle.setOffset(x, y);
		markDirty();
	}

	/**
	 * The handle is back at its origin and everything is normal again.
	 */
	public final void endBounce() {
		handle.setOffset(handle.getX(), handle.getY());
		handle.setState(ComponentState.NORMAL);
		for (UnlockPathComponent end : endPoints) {
			end.setState(ComponentState.NORMAL);
		}
		refresh();
	}

	/**
	 * Called when the handle is released on a reached end point; the slider returns to rest.
	 */
	protected boolean launch(String action, Intent intent, long delay) {
		endBounce();
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isShown()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!handle.hitTest(x, y)) {
				return false;
			}
			moving = true;
			reached = null;
			lastPath = null;
			grabX = x - handle.offsetX;
			grabY = y - handle.offsetY;
			bounce.reset();
			handle.setState(ComponentState.PRESSED);
			for (UnlockPathComponent end : endPoints) {
				end.setState(ComponentState.PRESSED);
			}
			refresh();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!moving) {
				return false;
			}
			move(x, y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!moving) {
				return false;
			}
			moving = false;
			UnlockPathComponent target = reached;
			reached = null;
			if (target != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
				Intent intent = target.actions != null ? target.actions.createIntent() : null;
				// A noUnlock end point without an intent only runs its command.
				if (!(target.noUnlock && intent == null)) {
					launch(target.name, intent, 0);
					return true;
				}
			}
			handle.setState(ComponentState.NORMAL);
			for (UnlockPathComponent end : endPoints) {
				end.setState(ComponentState.NORMAL);
			}
			bounce.start(lastPath);
			return true;
		}
		return false;
	}

	/**
	 * Moves the handle to the nearest point of the nearest path within tolerance (an end point
	 * without a path takes any point); out of every tolerance the handle stays.
	 */
	private void move(float x, float y) {
		float handleX = x - grabX;
		float handleY = y - grabY;
		UnlockPathComponent best = null;
		Vector2D bestPoint = null;
		float bestDistance = Float.MAX_VALUE;
		for (UnlockPathComponent end : endPoints) {
			Vector2D point = end.findNearestPoint(handleX, handleY);
			float distance = end.distanceTo(point, handleX, handleY);
			if (distance < bestDistance) {
				best = end;
				bestPoint = point;
				bestDistance = distance;
			}
		}
		if (best == null) {
			return;
		}
		lastPath = best;
		// Path points are relative to this element, by the same offsets UnlockPathComponent takes
		// off.
		moveTo((float) bestPoint.x + getX(), (float) bestPoint.y + getY());
		reached = best.hitTest(x, y) ? best : null;
		for (UnlockPathComponent end : endPoints) {
			end.setState(end == reached ? ComponentState.REACHED : ComponentState.PRESSED);
		}
		handle.setState(reached != null ? ComponentState.REACHED : ComponentState.PRESSED);
		refresh();
	}

	@Override
	public void update(long time) {
		super.update(time);
		bounce.update(time);
		handle.setTimeOffset(time);
		for (UnlockPathComponent end : endPoints) {
			end.setTimeOffset(time);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!isShown()) {
			return;
		}
		for (UnlockPathComponent end : endPoints) {
			end.draw(canvas);
		}
		handle.draw(canvas);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		handle.updateLayout();
		for (UnlockPathComponent end : endPoints) {
			end.updateLayout();
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		handle.startStates();
		for (UnlockPathComponent end : endPoints) {
			end.startStates();
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		handle.releaseStates();
		for (UnlockPathComponent end : endPoints) {
			end.releaseStates();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handle.pauseStates();
		for (UnlockPathComponent end : endPoints) {
			end.pauseStates();
		}
	}
}
