/*
 * Plays a full-screen loading animation on a transparent SurfaceView, drawn from its own render
 * thread. A phase number drives the drawing, and each phase times itself from the startTime that
 * setPhase resets. surfaceCreated starts the thread, and run clears and redraws the canvas until
 * running turns false or no canvas is returned; surfaceDestroyed stops the thread and joins it.
 * The phases run in order: start delay, black fade-in, a repeating arc spinner, a short
 * disappearing spin, a white pie fill, a shrink, a growing transparent hole, then the end, which
 * posts LoadingFinishTask. init() lets the spinner give way to the exit phases.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixrorix.lockercore.screenlock.util.DensityUtil;

final class LoadingSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	final LockerLoadingView loadingView;
	private Interpolator linearInterpolator = new LinearInterpolator();
	private Interpolator anticipateInterpolator = new AnticipateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private long startTime;
	private long timeoutStartTime;
	/**
	 * Starts at PHASE_START_DELAY (1), and only draw() advances it.
	 */
	private int phase = 1;
	private Paint paint = new Paint();
	boolean exitRequested = false;
	private volatile boolean running;
	private Thread renderThread;
	private SurfaceHolder surfaceHolder;
	private PorterDuffXfermode dstOutXfermode = null;
	private PorterDuffXfermode srcOutXfermode = null;
	private int outerRadius = 0;
	private int arcRadius = 0;
	private int strokeWidth = 0;
	/**
	 * True in the first waiting cycle so the spinner fades in with it; once a cycle ends without
	 * an exit request it is cleared, and the spinner is drawn opaque from then on.
	 */
	private boolean useFullAlpha = true;
	private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

	private static final int PHASE_FADE_IN = 2;
	private static final int PHASE_WAITING = 3;
	private static final int PHASE_DISAPPEARING = 4;
	private static final int PHASE_FILL_WHITE = 5;
	private static final int PHASE_SHRINK = 6;
	private static final int PHASE_FADE_OUT = 7;
	private static final int PHASE_START_DELAY = 1;
	private static final int PHASE_END = 9;

	private RectF circleRect = null;
	private RectF arcRect = new RectF();
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public LoadingSurfaceView(LockerLoadingView loadingView, Context context) {
		super(context);
		this.loadingView = loadingView;
		DensityUtil.init(context);
		// Ring radius is 75dp and stroke 4dp, so the spinner arc (arcRadius) sits one stroke width
		// inside the ring.
		outerRadius = DensityUtil.dip2px(75f);
		strokeWidth = DensityUtil.dip2px(4f);
		arcRadius = outerRadius - strokeWidth;
		dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		srcOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
		surfaceHolder = getHolder();
		// A transparent surface lets what lies behind show through the regions that run() clears
		// each frame or that the SRC_OUT circle cuts out.
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(this);
		circleRect = new RectF();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		// drawLoadingFrame relies on this stroke style, and the fill and shrink phases switch the
		// paint to FILL, so the final SRC_OUT circle is drawn filled.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Re-entering the same phase, as the waiting loop does, restarts that phase's clock.
	 */
	private void setPhase(int phase) {
		this.phase = phase;
		startTime = System.currentTimeMillis();
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		int viewWith = getWidth();
		int viewHeight = getHeight();
		switch (phase) {
		case PHASE_START_DELAY:
			// The 30-second timeout checked in the waiting phase counts from here, so it includes
			// the 500 ms fade-in.
			timeoutStartTime = System.currentTimeMillis();
			setPhase(PHASE_FADE_IN);
			break;
		case PHASE_FADE_IN:
			float fadeInProgress = (System.currentTimeMillis() - startTime) / 500.0f;
			int fadeInAlpha = 0;
			if (fadeInProgress < 1f) {
				fadeInAlpha = (int) (255f * linearInterpolator.getInterpolation(fadeInProgress));
			} else {
				fadeInAlpha = 255;
				paint.setAlpha(255);
				// hide() is called only once the background has reached full opacity.
				loadingView.hide();
				setPhase(PHASE_WAITING);
			}
			// black background whose opacity follows the fade-in
			canvas.drawColor(fadeInAlpha * 0x00FFFFFF & 0xFF000000);
			break;
		case PHASE_WAITING:

			canvas.drawColor(0xFF000000);
			// Each cycle lasts 2 seconds: at 1000 ms progress is 0.5, and in the first cycle the
			// arc alpha is 127.
			float progress = (System.currentTimeMillis() - startTime) / 2000.0f;
			int alpha = 0xff;
			if (progress < 1f) {
				progress = linearInterpolator.getInterpolation(progress);
				alpha = (int) (255f * progress);
			} else {
				progress = 1f;
				if (exitRequested) {
					useFullAlpha = true;
					alpha = 255;
					setPhase(PHASE_DISAPPEARING);
				} else {
					useFullAlpha = false;
					// Resetting startTime repeats the spinner until an exit is requested or the
					// timeout below fires.
					setPhase(PHASE_WAITING);
				}
			}
			drawLoadingFrame(canvas, progress, useFullAlpha ? alpha : 255);
			// The timeout forces the exit phases even if init() is never called.
			if (System.currentTimeMillis() - timeoutStartTime > 30 * 1000f) {
				setPhase(PHASE_DISAPPEARING);
			}
			break;
		case PHASE_DISAPPEARING:
			canvas.drawColor(0xFF000000);
			float startProgress = (System.currentTimeMillis() - startTime) / 2000.0f;
			int strokeWidth = this.strokeWidth;
			// For 1000 ms the arc replays the first half of its motion, then one more frame is
			// drawn before the fill phase.
			if (startProgress < 0.5f) {
				startProgress = linearInterpolator.getInterpolation(startProgress);
				drawLoadingFrame(canvas, startProgress, 255);
			} else {
				drawLoadingFrame(canvas, startProgress, 255);
				setPhase(PHASE_FILL_WHITE);
			}
			break;
		case PHASE_FILL_WHITE:
			canvas.drawColor(0xFF000000);
			// The wedge sweeps over 200 ms, for example 180° at 100 ms; with the ring it ends as a
			// solid white disc.
			progress = (System.currentTimeMillis() - startTime) / 200.0f;
			float angle;
			if (progress < 1f) {
				angle = 360f * linearInterpolator.getInterpolation(progress);
			} else {
				angle = 360f;
				setPhase(PHASE_SHRINK);
			}
			int cx = getWidth() / 2;
			int cy = getHeight() / 2;
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(this.strokeWidth);
			paint.setXfermode(null);
			canvas.drawCircle(cx, cy, outerRadius, paint);
			circleRect.set(viewWith / 2 - outerRadius, viewHeight / 2 - //
					outerRadius, viewWith / 2 + outerRadius, viewHeight / 2 + outerRadius);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// Android angles run clockwise from 3 o'clock, so the wedge grows from the bottom of
			// the ring.
			canvas.drawArc(circleRect, 90, angle, true, paint);
			canvas.rotate(angle, cx, cy);
			paint.setXfermode(null);
			break;
		case PHASE_SHRINK:
			canvas.drawColor(0xFF000000);
			float scale;
			progress = (System.currentTimeMillis() - startTime) / 400.0f;
			if (progress < 1f) {
				// AnticipateInterpolator dips below zero before rising to 1, so the disc first
				// swells to about 1.13× near 178 ms and then collapses to nothing at 400 ms.
				scale = 1f - anticipateInterpolator.getInterpolation(progress);
			} else {
				scale = 0f;
				// PHASE_FADE_IN + 5 is 7, which is PHASE_FADE_OUT.
				setPhase(PHASE_FADE_IN + 5);
			}
			cx = getWidth() / 2;
			cy = getHeight() / 2;
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(this.strokeWidth);
			paint.setXfermode(null);
			canvas.save();
			canvas.scale(scale, scale, viewWith / 2, viewHeight / 2);
			canvas.drawCircle(cx, cy, outerRadius, paint);
			circleRect.set(viewWith / 2 - outerRadius, viewHeight / 2 - //
					outerRadius, viewWith / 2 + outerRadius, viewHeight / 2 + outerRadius);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawArc(circleRect, 90, 360f, true, paint);
			canvas.restore();
			break;
		case PHASE_FADE_OUT:
			canvas.drawColor(0xFF000000);
			progress = (System.currentTimeMillis() - startTime) / 150.0f;
			// The radius grows from 0 to half the view height over 150 ms; a 1920 px tall view
			// gives 480 at 75 ms, and the last frame keeps the full 960.
			int radius = viewHeight / 2;
			if (progress < 1f) {
				progress = linearInterpolator.getInterpolation(progress);
				radius *= progress;
			} else {
				setPhase(PHASE_END);
			}
			paint.setColor(Color.WHITE);
			// SRC_OUT keeps the source only where the destination is transparent, so over the
			// opaque black the circle comes out transparent, cutting a widening hole.
			paint.setXfermode(srcOutXfermode);
			canvas.drawCircle(viewWith / 2, viewHeight / 2, radius, paint);
			paint.setXfermode(null);
			break;
		case PHASE_END:
			// Clearing running ends the render loop after this frame, and LoadingFinishTask then
			// runs on the UI thread.
			running = false;
			post(new LoadingFinishTask(this));
			break;
		}

	}

	/**
	 * The tail angle is 720 × (t/3 + ⅔·AccelerateDecelerate(t²)) and the head angle is 720 × (t/3
	 * + ⅔·Decelerate(t)), so both start at 0 and meet at 720, with the head leading in between; at
	 * t = 0.5 the head is at 480° and the tail near 190°, a sweep of about 290°.
	 */
	private void drawLoadingFrame(Canvas canvas, float progress, int alpha) {
		String frameTag = "drawLoading" + progress;
		float t = progress;
		// tail and head of the arc run with different interpolators
		float styleDelta = t / 3f + accelerateDecelerateInterpolator.getInterpolation(t * t) * 2f / 3f;
		float startAngle = styleDelta * 720F;

		float headerDelta = t / 3f + decelerateInterpolator.getInterpolation(t) * 2f / 3f;
		float headerAngle = headerDelta * 720F;

		float angle;
		angle = headerAngle;

		int cx = getWidth() / 2;
		int cy = getHeight() / 2;

		paint.setAlpha(alpha);
		arcRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
		canvas.drawArc(arcRect, startAngle, angle - startAngle, false, paint);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// running must be true before the thread starts, or the loop would exit at once.
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		Thread thread = renderThread;
		renderThread = null;
		if (thread != null) {
			try {
				// Joining waits for the render loop to stop before the surface goes away; an
				// interrupt is re-flagged rather than swallowed.
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public final void run() {
		while (running) {
			if (surfaceHolder == null) {
				break;
			}
			// No sleep between frames: each phase reads the clock, so animation speed does not
			// depend on frame rate, and a null canvas ends the loop.
			Canvas canvas = surfaceHolder.lockCanvas(null);
			if (canvas == null) {
				break;
			}
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			draw(canvas);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/** 加载完成: 等待阶段结束后开始退出动画. */
	final void init() {
		// Has no visible effect until the current 2-second waiting cycle ends, where the flag is
		// checked.
		exitRequested = true;
	}
}
