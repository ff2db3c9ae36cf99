package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Context;
import android.content.Intent;

import com.ixrorix.zerolocker.util.LauncherUtils;

/**
 * Opens the first installed clock app (found by AppIntentLoader) through the unlock broadcast.
 */
final class AppLauncher {
    final Context context;
    Intent launchIntent;

    AppLauncher(Context context) {
        this.context = context;
        new AppIntentLoader(this).run();
    }

    /** Unlocks into the app; with none found it only unlocks. */
    void launch() {
        LauncherUtils.sendUnlockBroadcast(context, null, launchIntent);
    }
}
