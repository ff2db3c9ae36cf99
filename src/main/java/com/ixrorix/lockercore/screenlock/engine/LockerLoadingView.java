/*
 * Frame layout that owns one full-size LoadingSurfaceView child and relays show and hide to an
 * optional LoadingListener; refresh reinitialises the child.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 负责loading动画的封装类.
 *
 */
public class LockerLoadingView extends FrameLayout {
	/** * 负责加载动画的子视图. */
	private LoadingSurfaceView loadingView;
	private LoadingListener callback = null;

	public LockerLoadingView(Context context) {
		super(context);
		initLoadingView(context);
	}

	public LockerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLoadingView(context);
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		// 确保加载视图已创建
		initLoadingView(getContext());
	}

	/**
	 * 创建加载视图， 并将其添加到LockerLoadingView
	 *
	 * @param context
	 */
	private void initLoadingView(Context context){
		// Both constructors and onFinishInflate call this, so the null check keeps the child from
		// being added twice.
		if (loadingView == null) {
			loadingView = new LoadingSurfaceView(this, context);
			addView(loadingView, LayoutParams.MATCH_PARENT,
					   LayoutParams.MATCH_PARENT);
		}
	}

	public final void setCallback(LoadingListener callback) {
		this.callback = callback;
	}

	/**
	 * show reports onAnimationEnd and hide reports onFadeInEnd to the callback; neither changes
	 * visibility itself.
	 */
	public final void show() {
		if (callback != null) {
			callback.onAnimationEnd();
		}
	}

	public final void hide() {
		if (callback != null) {
			callback.onFadeInEnd();
		}
	}

	public final void refresh() {
		if (loadingView != null) {
			loadingView.init();
		}
	}
}
