/*
 * Opens the launcher switch only when the zero launcher is not already the default home app.
 */
package com.ixrorix.zerolocker.application;

import android.app.Activity;
import android.os.Bundle;

import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

public class CleanDefaultLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        boolean result = LauncherSwitchActivity.isZeroLauncherDefault(this);
        if (!result) {
            LauncherSwitchActivity.switchToLauncher(this);
        }
        // Called on both branches, so the activity only acts as a one-shot trigger.
        finish();
    }

}
