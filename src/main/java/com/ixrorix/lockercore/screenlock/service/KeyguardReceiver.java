/*
 * Reacts to package add, replace and remove broadcasts and to the app's own apply_theme broadcast,
 * keeping the lock theme selected in LockerSetting in step with what is installed. Replacing the
 * locker app itself dispatches code 0 to KeyguardControl and reapplies the screen timeout.
 * Replacing or removing a theme package may end the process, set the theme again or fall back to
 * the built-in theme. Each package branch finishes with SettingDataUtil.reset(), unless a removal
 * that is part of an update returns early. The apply_theme branch consumes the ordered broadcast
 * and records a new selection only if ThemeManager accepts it.
 */
package com.ixrorix.lockercore.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ixrorix.lockercore.screenlock.engine.CacheLockScreenManager;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingDataUtil;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.ScreenTimeoutHelper;

import java.io.File;

public class KeyguardReceiver extends BroadcastReceiver {
    /**
     * Holds the newtheme extra while the apply_theme branch runs; each such broadcast overwrites
     * it.
     */
    private String themeName = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("action: ").append(intent.getAction()).toString();
        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            // Package broadcasts carry a data string such as
            // package:com.ixrorix.zerolauncher.locktheme.blue, so the contains checks below match
            // on the package name inside it.
            final String str = intent.getDataString();
            // Matches the locker app itself, but skips any name that also contains the theme
            // package prefix.
            if (str != null && str.contains("com.ixrorix.zerolocker")
                    && !str.contains("com.ixrorix.zerolauncher.locktheme.")) {
                if (LockerSetting.getInstance().getBoolean("mIsUseLock", true)) {
                    KeyguardControl.getInstance()
                            .dispatch(0, 0, null);
                }
                // The timeout is reapplied after an update of the app whether or not the lock is
                // on.
                ScreenTimeoutHelper.applyScreenTimeout(context.getApplicationContext());
            } else if (str != null && str.contains("com.ixrorix.zerolauncher.locktheme.")) {
                final ThemeInfo theme = ThemeManager.getInstance(context)
                        .getCurrentTheme();
                // A restart needs the current theme to be zip type and flagged hidden (set from
                // restart_on_replaced by ThemeLoader), the replaced package to be that theme, and
                // the lock to be on, with false as the default here.
                if (theme != null && theme.isZip && theme.isHidden()
                        && str.contains(theme.getPackageName())
                        && LockerSetting.getInstance()
                                .getBoolean("mIsUseLock", false)) {
                    new StringBuilder("restart:").append(str).toString();
                    try {
                        // Ends this app's own process, so when it succeeds SettingDataUtil.reset()
                        // below never runs for this broadcast.
                        Process.killProcess(Process.myPid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (str.contains(LockerSetting.getInstance().getString("mThemeSelect",
                        "com.ixrorix.zerolocker"))) {
                    ThemeManager.getInstance(context.getApplicationContext())
                            .setTheme(
                                    LockerSetting.getInstance().getString("mThemeSelect",
                                            "com.ixrorix.zerolocker"));
                }
            }
            SettingDataUtil.reset();
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            // Observers of the settings URI are told a package went away before the selection is
            // changed.
            context.getContentResolver().notifyChange(CacheLockScreenManager.SETTINGS_CHANGED_URI, null);
            final String dataString = intent.getDataString();
            final LockerSetting setting = LockerSetting.getInstance();
            if (dataString != null && dataString.contains("com.ixrorix.zerolauncher.locktheme.")) {
                // The full data string, scheme included, goes to the random-list removal.
                SettingDataUtil.removeFromRandomLists(dataString);
                // split(":")[1] takes the package name after the scheme, e.g.
                // package:com.ixrorix.zerolauncher.locktheme.blue gives
                // com.ixrorix.zerolauncher.locktheme.blue.
                if (dataString.split(":")[1].equals(
                        setting.getString("mThemeSelect", "com.ixrorix.zerolocker"))) {
                    // A removal that is part of an update keeps the selection and also skips the
                    // file handling and SettingDataUtil.reset().
                    if (intent.getBooleanExtra("android.intent.extra.REPLACING",
                            false)) {
                        return;
                    }
                    // When the selected theme is uninstalled, the choice falls back to the
                    // built-in theme with background type 0.
                    setting.setString("mThemeSelect",
                            "com.ixrorix.zerolocker");
                    setting.setInt("mBgType", 0);
                    ThemeManager.getInstance(context.getApplicationContext())
                            .setTheme("com.ixrorix.zerolocker");
                }
                // The entry named after the package under the files directory is handed to
                // ThemeFileCleaner on a new thread, so the receiver does not wait for it.
                final File file = new File(context.getFilesDir(),
                        dataString.split(":")[1]);
                if (file.exists()) {
                    new Thread(new ThemeFileCleaner(this, file)).start();
                }
            }
            SettingDataUtil.reset();
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            context.getContentResolver().notifyChange(CacheLockScreenManager.SETTINGS_CHANGED_URI, null);
            intent.getDataString();
            SettingDataUtil.reset();
        } else if (intent.getAction().equals("com.ixrorix.zerolocker.apply_theme")) {
            // Only acts when the lock is on, with false as the default; otherwise the ordered
            // broadcast passes on unchanged.
            if (LockerSetting.getInstance().getBoolean("mIsUseLock", false)) {
                // Aborting the ordered broadcast keeps later receivers from also handling this
                // theme request.
                abortBroadcast();
                this.themeName = intent.getExtras().getString("newtheme");
                if ("com.ixrorix.zerolocker".equals(this.themeName)) {
                    this.themeName = "com.ixrorix.zerolocker";
                }
                if (this.themeName != null) {
                    final String string = LockerSetting.getInstance().getString("mThemeSelect",
                            "com.ixrorix.zerolocker");
                    // Nothing changes when the requested theme is already the selected one.
                    if (string == null || !string.equals(this.themeName)) {
                        if (this.themeName != null
                                && !this.themeName.equals("com.ixrorix.zerolocker.theme.random")) {
                            this.themeName.equals("com.ixrorix.zerolocker");
                        }
                        final String str2 = this.themeName;
                        final LockerSetting setting2 = LockerSetting.getInstance();
                        // The selection is stored only if ThemeManager accepts the theme; on
                        // rejection the stored choice resets to the built-in theme.
                        if (ThemeManager.getInstance(
                                context.getApplicationContext()).setTheme(str2)) {
                            setting2.setString("mThemeSelect", str2);
                            // Themes from the app's own package take the stored
                            // default_theme_bg_type, which is 4 when unset; any other theme gets
                            // background type 0.
                            if (AppUtils.isOwnPackage(str2)) {
                                setting2.setInt("mBgType",
                                        setting2.getInt("default_theme_bg_type", 4));
                            } else {
                                setting2.setInt("mBgType", 0);
                            }
                            try {
                                // Applying a theme also turns the lock on if it was off.
                                if (!setting2.getBoolean("mIsUseLock", true)) {
                                    setting2.setBoolean("mIsUseLock", true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppUtils.sendPreviewBroadcast(context.getApplicationContext());
                        } else {
                            LockerSetting.getInstance().setString(
                                    "mThemeSelect", "com.ixrorix.zerolocker");
                        }
                    }
                }
            }
        }
    }
}
