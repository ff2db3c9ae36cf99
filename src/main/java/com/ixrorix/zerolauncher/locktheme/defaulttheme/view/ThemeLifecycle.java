package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.os.Bundle;

/**
 * The lifecycle calls a theme root hands down to its parts.
 */
public interface ThemeLifecycle {
	void onMonitor(Bundle bundle);

	void onStart(Bundle bundle);

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();
}
