package com.ixrorix.zerolauncher.locktheme.defaulttheme.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import java.util.Timer;

/**
 * A theme view that takes new data on the UI thread (postRefresh) and can hide itself for a while
 * (hideFor). Subclasses show the data in refresh.
 */
public class LockThemeView extends FrameLayout {
	Bundle refreshData;
	private final Handler handler = new Handler();
	private Timer timer;

	public LockThemeView(Context context) {
		super(context);
	}

	public void postRefresh(Bundle data) {
		refreshData = data;
		handler.post(new RefreshTask(this));
	}

	protected void refresh(Bundle data) {
	}

	public void hideFor(long delay) {
		setVisibility(INVISIBLE);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new VisibilityTimerTask(this), delay);
	}

	/** Runs on the timer's thread, so the view is shown through the handler. */
	void onTimer() {
		handler.post(new SetVisibleTask(this));
		timer.cancel();
	}
}
