/*
 * Receives intents, int level changes, and reset requests.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.content.Intent;

public interface IntentHandler {

	void handleIntent(Intent intent);

	void onLevelChanged(int level);

	void reset();
}
