/*
 * Posted by LoadingSurfaceView when its animation ends, so show() runs on the UI thread.
 */
package com.ixrorix.lockercore.screenlock.engine;

final class LoadingFinishTask implements Runnable {
	final LoadingSurfaceView surfaceView;
	LoadingFinishTask(LoadingSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}
	@Override
	public final void run() {
		surfaceView.loadingView.show();
	}
}
