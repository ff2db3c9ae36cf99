/*
 * Callback invoked when a notifier item view is removed, receiving that view and an operation type
 * string.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui.NotifierItemView;

public interface ResultListener {
	void onNotifierRemoved(NotifierItemView view, String operationType);
}
