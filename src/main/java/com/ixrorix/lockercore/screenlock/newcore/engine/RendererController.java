package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.util.Log;

/**
 * 内部渲染控制器
 * 
 */
public final class RendererController {

	private long lastFrameTime;
	private long lastUpdateTime;
	private LifecycleListener renderer;
	private FramerateTokenList framerates = new FramerateTokenList();
	private Object lock = new Object();
	private RenderThread thread;
	private boolean paused;
	private float fps;
	private boolean needsRedraw;
	private int intervalMs;
	private boolean suspended;
	private boolean rendering;

	/**
	 * Wraps a LifecycleListener; each method below forwards to one listener callback.
	 */
	public RendererController(LifecycleListener listener) {
		renderer = listener;
	}

	public final void setLastFrameTime(long time) {
		lastFrameTime = time;
	}

	public final void setLastUpdateTime(long time) {
		lastUpdateTime = time;
	}

	public final void setThread(RenderThread renderThread) {
		thread = renderThread;
	}

	public final float getFramerate() {
		return framerates.getFramerate();
	}

	public final void requestRedraw() {
		needsRedraw = true;
	}

	public final void setIntervalMs(int interval) {
		intervalMs = interval;
	}

	public final void stopRendering() {
		rendering = false;
	}

	/**
	 * Calls the listener's onFinish; exceptions are logged, not rethrown.
	 */
	public final void destroyRenderer() {
		try {
			renderer.onFinish();
			return;
		} catch (Exception err) {
			err.printStackTrace();
			Log.e("RendererController", err.toString());
		}
	}

	/**
	 * Clears any redraw request before notifying onFrameRequested.
	 */
	public final void startRendering() {
		rendering = true;
		needsRedraw = false;
		renderer.onFrameRequested();
	}

	/**
	 * Calls onPrepare; exceptions are logged so run() goes on with the other renderers.
	 */
	public final void prepareRenderer() {
		try {
			renderer.onPrepare();
		} catch (Exception err) {
            err.printStackTrace();
            Log.e("RendererController", err.toString());
        }
		return;
	}

	public final int getIntervalMs() {
		return intervalMs;
	}

	public final float getFps() {
		return fps;
	}

	public final boolean isNeedsRedraw() {
		return needsRedraw;
	}

	public final boolean isRendering() {
		return rendering;
	}

	public final long getLastFrameTime() {
		return lastFrameTime;
	}

	public final long getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * While suspended, pausing only records it and makes no callback.
	 */
	public final void pauseRendering() {
		synchronized (lock) {
			paused = true;
			if (!suspended)
				renderer.onPause();
		}
	}

	/**
	 * Resuming unpauses the owning thread, since the render loop draws only renderers that are not
	 * paused.
	 */
	public final void resumeRendering() {
		synchronized (lock) {
			paused = false;
			if (!suspended)
				renderer.onResume();
			if (thread != null)
				thread.setPaused(false);
			return;
		}
	}

	public final boolean isPaused() {
		return paused;
	}

	public final FramerateToken createFramerateToken(String key) {
		return framerates.createToken(key);
	}

	/**
	 * Suspend and resume call onPause and onResume only for renderers that are not paused.
	 */
	public final void suspend() {
		synchronized (lock) {
			suspended = true;
			if (!paused) {
				renderer.onPause();
			}
			return;
		}
	}

	public final void setFps(float value) {
		fps = value;
	}

	public final void resume() {
		synchronized (lock) {
			suspended = false;
			if (!paused)
				renderer.onResume();
			return;
		}
	}

	/**
	 * RenderThread calls this for renderers whose isPaused() is false.
	 */
	public final void drawFrame(long time) {
		renderer.onTick(time);
	}
}
