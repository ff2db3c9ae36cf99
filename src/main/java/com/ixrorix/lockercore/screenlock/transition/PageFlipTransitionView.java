/*
 * Draws the background and then the content containers, shifted by the current drag offset.
 * onTouch updates the offset and the flip flags, and each change calls invalidate so onDraw
 * repaints. cancel must come before the up event for the page to turn; once turned, onDraw draws
 * nothing until the next down event resets the state.
 */
package com.ixrorix.lockercore.screenlock.transition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.lockercore.screenlock.engine.AnimationListener;

/**
 * 翻页视图 (FlipPage): 皮肤的内容和背景隐藏后由它来画, 手指拖动时整页随手指移动.
 * Events: 0 down, 2 move, 1 and 3 up. After cancel() (the controller starts a flip) the next up
 * turns the page away and reports completion with onAnimationUpdate(null); any other up puts the
 * page back.
 */
public final class PageFlipTransitionView extends View {
	private ViewGroup content;
	private ViewGroup background;
	private int startOffsetX;
	private int startOffsetY;
	private int endOffsetX;
	private int endOffsetY;
	private int downX;
	private int downY;
	/**
	 * Drag offset from the down point, applied as the canvas translation in onDraw.
	 */
	private int dx;
	private int dy;
	private boolean flipping = false;
	private boolean flipped = false;
	private AnimationListener listener;

	public PageFlipTransitionView(Context context) {
		super(context);
	}

	public final void setContainers(ViewGroup content, ViewGroup background) {
		this.content = content;
		this.background = background;
	}

	/** 翻页起点相对屏幕边的偏移 (负值从另一边算起). */
	public final void setStartOffset(int x, int y) {
		startOffsetX = x;
		startOffsetY = y;
	}

	public final void setEndOffset(int x, int y) {
		endOffsetX = x;
		endOffsetY = y;
	}

	public final boolean onTouch(int event, int x, int y) {
		switch (event) {
			case 0:
				downX = x;
				downY = y;
				// A new down clears the offset and both flags, so an earlier flip does not carry
				// over.
				dx = 0;
				dy = 0;
				flipping = false;
				flipped = false;
				break;
			case 2:
				dx = x - downX;
				dy = y - downY;
				break;
			case 1:
			case 3:
				// The page is turned only if cancel was called during this gesture; it then stays
				// hidden because onDraw returns early.
				if (flipping) {
					flipped = true;
					invalidate();
					if (listener != null) {
						listener.onAnimationUpdate(null);
					}
					return true;
				}
				// Without cancel, the offset goes back to zero and the page is drawn at its
				// resting place.
				dx = 0;
				dy = 0;
				break;
			default:
				// Codes other than 0 to 3 are not handled, and nothing is redrawn.
				return false;
		}
		invalidate();
		return true;
	}

	/** 停止正在进行的移动; 下一次抬起时翻过此页. */
	public final void cancel() {
		flipping = true;
	}

	public final void release() {
		content = null;
		// After release, onDraw draws nothing and no listener is called, because each step checks
		// for null.
		background = null;
		listener = null;
	}

	public final void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (flipped) {
			return;
		}
		canvas.save();
		canvas.translate(dx, dy);
		if (background != null) {
			// The background is drawn first, so the content appears on top of it.
			background.draw(canvas);
		}
		if (content != null) {
			content.draw(canvas);
		}
		canvas.restore();
	}
}
