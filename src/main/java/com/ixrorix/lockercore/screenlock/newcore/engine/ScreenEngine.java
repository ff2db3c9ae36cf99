package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.view.MotionEvent;

import com.ixrorix.lockercore.screenlock.newcore.component.MiLockView;

/**
 * Drives a MiLockView: asks it for a redraw every frame interval and passes touches to its
 * screen.
 */
public final class ScreenEngine extends Thread {
	private final MiLockView view;

	public ScreenEngine(MiLockView view) {
		super("ScreenEngine");
		this.view = view;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			view.postRefresh();
			try {
				sleep(view.getFrameInterval());
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void onTouchEvent(MotionEvent event) {
		synchronized (view.getScreenContext()) {
			view.getScreenContext().onTouchEvent(event);
		}
	}

	public void refreshAll() {
		view.postRefresh();
	}
}
