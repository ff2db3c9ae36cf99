/*
 * Runs an unlock intent through the host's IntentHandler and marks the host unlocked on success. A
 * missing activity is logged and leaves unlocked unchanged.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

final class UnlockRunnable implements Runnable {
    final UnlockerScreenElement host;
    final Intent intent;

    UnlockRunnable(UnlockerScreenElement host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            host.unlocker.handleIntent(intent);
            host.unlocked = true;
        } catch (ActivityNotFoundException e) {
            Log.e("LockScreen_UnlockerScreenElement", e.toString());
            e.printStackTrace();
        }
    }
}
