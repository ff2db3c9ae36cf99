/*
 * Receives drag offsets, release, region entry, the completed flip's action and page-state maps.
 */
package com.ixrorix.lockercore.screenlock.engine;

public interface FlipControllerListener {
	void onPageProgress(String pageId, int hotspotX, int hotspotY);
	void onPageRelease(String pageId, int hotspotX, int hotspotY);
	void onFlipFinished();
	void onAction(PageAction action);
	void onResult(Object result);
}
