/*
 * Callback pair that receives a screen element when added and when removed.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.component.UnlockerScreenElement;

public interface ElementListener {
	void onElementAdded(UnlockerScreenElement element);
	void onElementRemoved(UnlockerScreenElement element);
}
