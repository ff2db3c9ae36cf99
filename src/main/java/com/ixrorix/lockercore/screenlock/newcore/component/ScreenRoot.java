package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.ixrorix.lockercore.screenlock.newcore.engine.NumberVariable;
import com.ixrorix.lockercore.screenlock.newcore.engine.ElementListener;
import com.ixrorix.lockercore.screenlock.newcore.engine.FramerateToken;
import com.ixrorix.lockercore.screenlock.newcore.engine.GroupComponent;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;
import com.ixrorix.lockercore.screenlock.newcore.geometry.SoundPlayer;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Root of an extended theme's element tree (the Lockscreen element of the manifest). The theme is
 * laid out for a screen "screenWidth" units wide (480 by default) and scaled to the display; the
 * display size in those units is published as screen_width and screen_height. The root asks the
 * renderer for the manifest's "frameRate" (30 by default).
 */
public final class ScreenRoot {
	public final ScreenContext screen;
	private final Context context;
	private final ElementListener listener;
	private GroupComponent root;
	private float scale = 1.0F;
	private float frameRate;
	private FramerateToken framerateToken;
	private final ArrayList<TimelineComponent> timelines = new ArrayList<TimelineComponent>();

	public ScreenRoot(Context context, ScreenContext screen, ElementListener listener) {
		this.context = context;
		this.screen = screen;
		this.listener = listener;
		screen.lockView = this;
	}

	/**
	 * Builds the tree from the manifest: skin/manifest.xml, or the encrypted raw "security" when
	 * fromZipFile is set.
	 */
	public final void load(boolean fromZipFile) {
		Element manifest = screen.engine.loadLayoutXml(fromZipFile);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		scale = (float) metrics.widthPixels / LockScreenResourceLoader.getIntAttribute(manifest, "screenWidth", 480);
		new NumberVariable("screen_width", screen.layoutInfo).set(metrics.widthPixels / scale);
		new NumberVariable("screen_height", screen.layoutInfo).set(metrics.heightPixels / scale);
		frameRate = LockScreenResourceLoader.getIntAttribute(manifest, "frameRate", 30);
		root = new GroupComponent(manifest, screen);
	}

	public final float getScale() {
		return scale;
	}

	public final void register(TimelineComponent timeline) {
		timelines.add(timeline);
	}

	public final BaseComponent findComponent(String name) {
		return root.findByName(name);
	}

	public final void playSound(String name) {
		SoundPlayer.getInstance().playInBackground(context, name);
	}

	/**
	 * Lays the tree out again and asks for its frame rate.
	 */
	public final void reset() {
		root.onEnter();
		if (framerateToken == null) {
			framerateToken = screen.getFramerateToken(toString());
		}
		if (framerateToken != null) {
			framerateToken.requestFramerate(frameRate);
		}
	}

	public final void update(long time) {
		root.update(time);
		for (TimelineComponent timeline : timelines) {
			timeline.update2(time);
		}
	}

	public final void draw(Canvas canvas) {
		root.draw(canvas);
	}

	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = root.onTouchEvent(event);
		screen.requestRedraw();
		return handled;
	}

	/**
	 * A finger moved on the screen: the next frame is asked for.
	 */
	public final void addTrailPoint() {
		screen.requestRedraw();
	}

	public final void onShow() {
		root.onShow();
	}

	public final void onHide() {
		root.onHide();
	}

	public final void finish() {
		root.onDestroy();
	}

	/**
	 * An unlocker was shown or hidden: the other unlockers under the root are told.
	 */
	public final void onElementAdded(UnlockerScreenElement element) {
		root.detachUnlocker(element);
	}

	public final void onElementRemoved(UnlockerScreenElement element) {
		root.attachUnlocker(element);
	}

	/**
	 * A battery report: publishes battery_level and battery_state (0 normal, 1 charging, 2 low,
	 * 3 full).
	 */
	public final void onBatteryChanged(boolean lowBattery, boolean charging, int level) {
		new NumberVariable("battery_level", screen.layoutInfo).set(level);
		int state = charging ? (level >= 100 ? 3 : 1) : (lowBattery ? 2 : 0);
		new NumberVariable("battery_state", screen.layoutInfo).set(state);
		screen.requestRedraw();
	}
}
