/*
 * Restores the saved lock-screen theme once external storage apps become available again. When
 * mSdDisable is set, it clears the flag, reapplies the theme named by mCurThemeName through
 * ThemeManager and copies that name into mThemeSelect. All reads and writes go through
 * LockerSetting, which must already be initialised.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;

/**
 * 注册接收SD卡挂载广播。
 */
final class ExternalAppsReceiver extends BroadcastReceiver {
    
    final KeyguardInitializer host;

    ExternalAppsReceiver(KeyguardInitializer host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)) {
            if (LockerSetting.getInstance().getBoolean("mSdDisable", false)) {
                // The flag is cleared first, so later broadcasts skip the restore until something
                // sets it again.
                LockerSetting.getInstance().setBoolean("mSdDisable", false);
                Context applicationContext = context.getApplicationContext();
                ThemeManager.getInstance(applicationContext).setTheme(LockerSetting.getInstance().getString(
                        "mCurThemeName", "default"));
                // Writing mThemeSelect makes LockerSetting.setString send the theme-applied
                // broadcast when the name differs from the stored one.
                LockerSetting.getInstance().setString(
                        "mThemeSelect",
                        LockerSetting.getInstance().getString("mCurThemeName",
                                "default"));
            }
        }
    }
}
