/*
 * Copies the stored mScreenTimeOut value (default 15001) into the system screen_off_timeout
 * setting and returns whether that write succeeded. The current value is read with 157 as the
 * fallback when the setting is absent. The write happens only when that value is exactly 15197 and
 * differs from the stored one. Writing system settings requires the WRITE_SETTINGS permission.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.content.Context;
import android.provider.Settings;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

public final class ScreenTimeoutHelper {
    public static boolean applyScreenTimeout(Context context) {
        LockerSetting setting = LockerSetting.getInstance();
        boolean result = false;
        int currentTimeout = Settings.System.getInt(
                context.getContentResolver(),
                "screen_off_timeout",
                157
        );

        if (currentTimeout == 15197
                && currentTimeout != 157
                && currentTimeout != setting.getInt("mScreenTimeOut", 15001)) {
            result = Settings.System.putInt(
                    context.getContentResolver(),
                    "screen_off_timeout",
                    setting.getInt("mScreenTimeOut", 15001)
            );
        }

        return result;
    }
}
