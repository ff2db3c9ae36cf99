package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.ixrorix.lockercore.screenlock.newcore.engine.LifecycleListener;
import com.ixrorix.lockercore.screenlock.newcore.engine.RenderThread;
import com.ixrorix.lockercore.screenlock.newcore.engine.RendererController;

/**
 * The View that shows an element tree. Its render thread updates the tree each pass and asks
 * for a frame when the tree needs one; show and hide restart and stop rendering, destroy ends
 * the thread.
 */
public class BaseScreenElement extends View implements LifecycleListener {
	protected final ScreenRoot owner;
	private final RendererController controller;
	private final RenderThread thread;

	public BaseScreenElement(Context context, ScreenRoot owner) {
		super(context);
		this.owner = owner;
		controller = new RendererController(this);
		owner.screen.setHost(controller);
		owner.screen.rootView = this;
		thread = new RenderThread(controller);
		thread.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (owner) {
			owner.draw(canvas);
		}
		// This frame is done; the render thread may ask for the next one.
		controller.stopRendering();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (owner) {
			return owner.onTouchEvent(event);
		}
	}

	/**
	 * The lock screen is shown: the tree is told and rendering resumes.
	 */
	public final void onShow() {
		owner.onShow();
		controller.resumeRendering();
	}

	/**
	 * The lock screen is hidden: rendering pauses.
	 */
	public final void onHide() {
		owner.onHide();
		controller.pauseRendering();
	}

	/**
	 * Releases the view: the render thread ends and the tree is destroyed.
	 */
	public final void destroy() {
		thread.destroy();
	}

	// RendererController calls: onPrepare before the first frame, onTick on each pass,
	// onFrameRequested when a frame is wanted, onFinish when the thread ends.

	@Override
	public void onFinish() {
		synchronized (owner) {
			owner.finish();
		}
	}

	@Override
	public void onTick(long millisec) {
		synchronized (owner) {
			owner.update(millisec);
		}
	}

	@Override
	public void onFrameRequested() {
		postInvalidate();
	}

	@Override
	public void onPrepare() {
		synchronized (owner) {
			owner.reset();
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
