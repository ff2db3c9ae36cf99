/*
 * Drives a list of RendererController objects from one background loop. At start it prepares each
 * renderer, marks itself initialized, and starts a first frame on each. Each pass ticks every
 * unpaused renderer, updates its rate and interval, restarts rendering when the interval has
 * passed or a redraw is pending, and sleeps by the highest rate. When nothing ticks or
 * setPaused(true) is called, it suspends all renderers and waits; setPaused(false) or destroy()
 * wakes it.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 渲染线程
 * 
 */
public final class RenderThread extends Thread {

	private boolean destroyed;
	/**
	 * Starts true, so a thread made with the no-argument constructor waits after its startup steps
	 * until setPaused(false); the renderer constructor clears it.
	 */
	private boolean paused = true;
	private boolean initialized;
	private Object pauseLock = new Object();
	/**
	 * Bumped on each unpause so run can tell whether an unpause arrived while it was drawing, and
	 * then not overwrite it with paused.
	 */
	private int unpauseCount;
	private ArrayList renderers = new ArrayList();
	private static Object sLock = new Object();

	public RenderThread() {
		super("GOLOCKER RenderThread");
	}

	public RenderThread(RendererController renderer) {
		super("GOLOCKER RenderThread");
		// Registers the renderer and unpauses, so the loop draws once the thread runs.
		synchronized (renderers) {
			renderers.add(renderer);
			renderer.setThread(this);
			setPaused(false);
		}
	}

	/**
	 * Returns true only when no renderer drew: the list is empty or every renderer is paused.
	 */
	private boolean renderFrame(long currentTime) {
		boolean over = true;
		if (renderers.size() == 0)
			return over;
		synchronized (renderers) {
			Iterator it = renderers.iterator();
			while (it.hasNext()) {
				RendererController renderer = (RendererController) it.next();
				if (!renderer.isPaused()) {
					renderer.drawFrame(currentTime);
					over = false;
				}
			}
		}
		return over;
	}

	public final void removeRenderer(RendererController renderer) {
		synchronized (renderers) {
			renderers.remove(renderer);
			renderer.setThread(null);
		}
	}

	/** Once destroyed, this thread will exit */
	public void destroy() {
		// Unpausing here also notifies pauseLock, waking a waiting loop so it reaches the
		// destroyed check.
		destroyed = true;
		setPaused(false);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void run() {
		Log.i("RenderThread", "RenderThread started");
		try {
			long time = SystemClock.elapsedRealtime();
			Iterator it = renderers.iterator();
			while (it.hasNext()) {
				RendererController renderer = (RendererController) it.next();
				renderer.setLastFrameTime(time);
				renderer.prepareRenderer();
			}

			initialized = true;

			it = renderers.iterator();
			while (it.hasNext()) {
				RendererController renderer = (RendererController) it.next();
				renderer.startRendering();
				renderer.requestRedraw();
			}

			while (true) {
				if (!destroyed && !paused) {
					time = SystemClock.elapsedRealtime();

					// When nothing drew, run marks itself paused and goes on to wait below;
					// a later unpause resumes rendering.
					int seen;
					synchronized (pauseLock) {
						seen = unpauseCount;
					}
					if (renderFrame(time)) {
						synchronized (pauseLock) {
							// Example: if setPaused(false) ran during renderFrame, unpauseCount
							// exceeds seen and paused stays false, so the next pass draws again.
							if (unpauseCount == seen) {
								paused = true;
							}
						}
						continue;
					} else {
						float maxFPS = 0.0F;
						synchronized (renderers) {
						it = renderers.iterator();
						while (it.hasNext()) {
							RendererController renderer = (RendererController) it.next();
							if (!renderer.isPaused()) {
								float fps = renderer.getFramerate();
								boolean needsRedraw = false;
								if (fps > maxFPS) {
									maxFPS = fps;
								}
								if (renderer.getFps() != fps) {
									// A rate falling from above 1 fps to below 1 fps forces
									// rendering to start now rather than after the long new
									// interval.
									if (renderer.getFps() > 1.0F
											&& fps < 1.0F) {
										needsRedraw = true;
									}
									renderer.setFps(fps);
								}

								// With fps 0 or less the interval is Integer.MAX_VALUE, so elapsed
								// time alone almost never exceeds it; fps 20 gives 1000 / 20 = 50
								// ms.
								int intervalMs = Integer.MAX_VALUE;
								if (fps > 0) {
									intervalMs = (int) (1000 / fps);
								}

								renderer.setIntervalMs(intervalMs);
								renderer.setLastUpdateTime(time);
								if (!renderer.isRendering()
										&& (time
												- renderer
														.getLastFrameTime() > renderer
												.getIntervalMs()
												|| renderer
														.isNeedsRedraw() || needsRedraw)) {
									renderer.startRendering();
									renderer.setLastFrameTime(time);
								}

								// Sleep uses the highest fps seen so far, capped at 50: fps 50
								// sleeps 500/50 = 10 ms, fps 20 sleeps 25 ms, 10 or less does not
								// sleep. This runs once per renderer that is not paused.
								try {
									float f = maxFPS;
									if (maxFPS > 50.0F) {
										f = 50.0F;
									}
									long millis = f > 10.0F ? (long) (500.0F / f)
											: 0L;
									Thread.sleep(millis);
								} catch (InterruptedException e) {
								}
							}
						}
						}
					}

				} else {
					// Checking paused and waiting under pauseLock, the same lock setPaused holds,
					// keeps a notify from landing between the check and the wait.
					synchronized (pauseLock) {
						if (paused) {
							Iterator rdrIt = renderers.iterator();
							while (rdrIt.hasNext()) {
								RendererController renderer = (RendererController) rdrIt
										.next();
								renderer.suspend();
							}

							Log.i("RenderThread",
									"RenderThread paused, waiting for signal");
							try {
								pauseLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Log.i("RenderThread", "RenderThread resumed");

							Iterator rdrIt2 = renderers.iterator();
							while (rdrIt2.hasNext()) {
								RendererController renderer = (RendererController) rdrIt2
										.next();
								renderer.resume();
							}
						}
						// Destroy is checked after any wait, so destroy() on a paused thread wakes
						// it, resumes the renderers, then destroys them and ends the loop.
						if (destroyed) {
							Iterator rdrIt = renderers.iterator();
							while (rdrIt.hasNext()) {
								RendererController renderer = (RendererController) rdrIt
										.next();
								renderer.destroyRenderer();
							}
							break;
						}
					}
				}

			}
			return;

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RenderThread", e.toString());
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			Log.e("RenderThread", err.toString());
		}

	}

	/**
	 * Only unpausing notifies; pausing takes effect when the loop next reaches the wait branch.
	 */
	public void setPaused(boolean flag) {
		synchronized (pauseLock) {
			paused = flag;
			if (!paused) {
				unpauseCount++;
				pauseLock.notify();
			}
		}
	}
}
