/*
 * Restarts the lock screen on any broadcast it receives when the stored mIsUseLock setting is on,
 * and offers a helper that re-enables this receiver component in the package manager.
 */
package com.ixrorix.lockercore.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

public class KeyguardBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder().append("KeyguardBootReceiver onReceive ").append(intent).toString();
        // A missing mIsUseLock value counts as on here, because the default passed is true.
        if (LockerSetting.getInstance().getBoolean("mIsUseLock", true)) {
            KeyguardControl.getInstance().dispatch(0, 0, null);
        }
    }

    public static void setReceiverEnabled(Context context) {
        try {
            // DONT_KILL_APP keeps the running process alive while the component state changes; any
            // failure is swallowed, so callers never see an error.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, KeyguardBootReceiver.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
        }
    }
}
