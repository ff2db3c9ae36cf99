/*
 * Holds a list of screen elements tagged with a kind number and applies one operation to all of
 * them: either enables or disables each element and refreshes its children, or gives every child
 * animator a repeat mode and a listener.
 */
package com.ixrorix.lockercore.screenlock.engine;

import java.util.ArrayList;
import java.util.Iterator;

public final class FlipBindingGroup {
	public int kind;
	public ArrayList hotspots;

	public FlipBindingGroup(int kind) {
		this.kind = kind;
	}

	public final void setActive(boolean active) {
		if (hotspots != null) {
			Iterator ior = hotspots.iterator();
			ScreenElement hotspot = null;
			while (ior.hasNext()) {
				hotspot = (ScreenElement) ior.next();
				hotspot.setEnabled(active);
				hotspot.refreshChildren();
			}
		}
	}

	/**
	 * Returns the total count of child animators configured across all hotspots, or 0 when
	 * hotspots is null or no hotspot has children. Each child is cast to FrameAnimator.
	 */
	public final int dispatchHotspots(AnimationListener listener, int state) {
		int result = 0;
		if (hotspots != null) {
			Iterator ior = hotspots.iterator();
			ScreenElement hotspot = null;
			while (ior.hasNext()) {
				hotspot = (ScreenElement) ior.next();
				
				int tempResult = 0;
				ArrayList animationlist = hotspot.children;
				if (animationlist != null) {
					Iterator itor = animationlist.iterator();
					FrameAnimator animation = null;
					while (itor.hasNext()) {
						animation = (FrameAnimator)itor.next();
						animation.repeatMode = state;
						animation.setListener(listener);
						tempResult++;
					}
				}
				result += tempResult;
			}
		}
		return result;
	}
}
