package com.ixrorix.zerolocker.theme;

import android.content.Context;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

/**
 * Chooses one of the app's own lock themes by its root view class: the lock then shows the app's
 * theme ("mThemeSelect") built from that class ("inner_theme_selected", read by LockViewFactory and
 * LockScreenController).
 */
public final class ThemeLauncher {

    public static final String DEFAULT_THEME = "com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView";

    /**
     * @param apply    switch the theme manager to the app's theme now
     * @param preview  drop the cached lock engine so that the next lock shows the new theme
     */
    public static void applyTheme(Context context, String rootViewClass, boolean apply, boolean preview) {
        LockerSetting setting = LockerSetting.getInstance();
        setting.setString("inner_theme_selected", rootViewClass);
        setting.setString("mThemeSelect", "com.ixrorix.zerolocker");
        if (apply) {
            ThemeManager.getInstance(context).setTheme("com.ixrorix.zerolocker");
        }
        if (preview) {
            AppUtils.sendPreviewBroadcast(context);
        }
    }

    public static String getCurrentTheme() {
        return LockerSetting.getInstance().getString("inner_theme_selected", DEFAULT_THEME);
    }
}
