/*
 * Builds a ThemeInfo from string resources inside a theme file at a path. The file's Resources are
 * loaded, and each field is read by name under the given package. A missing value leaves its
 * default or fallback in place. The result is null when the file or its resources are unavailable.
 */
package com.ixrorix.lockercore.screenlock.theme.data;

import android.content.Context;
import android.content.res.Resources;

import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.util.apk.ThemeApkManager;

import java.io.File;

/**
 * Reads a theme file's (zip/apk) metadata by name, as ThemeLoader does for an installed theme
 * package. The theme's resources come from the file, so the info is a resource theme (type 5).
 */
public final class ZipThemeLoader {
    public static ThemeInfo loadTheme(Context context, String themePackageName, String zipPath) {
        if (zipPath == null || !new File(zipPath).exists()) {
            return null;
        }
        // Null here means the file exists but its resources could not be loaded.
        Resources res = ThemeApkManager.loadThemeResources(context, zipPath);
        if (res == null) {
            return null;
        }

        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.setPackageName(themePackageName);
        themeInfo.setZipFilePath(zipPath);
        themeInfo.setType(5);
        // getString returns null for an undeclared resource, and the title is kept unchanged in
        // that case.
        String title = getString(res, "theme_name", themePackageName);
        if (title != null) {
            themeInfo.title = title;
        }
        try {
            // A missing value becomes Integer.valueOf(null), which throws; it is caught, and the
            // API version stays unset.
            themeInfo.setApiVersion(Integer.valueOf(getString(res, "architecture", themePackageName)).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each flag compares the constant against the value, so a missing resource gives false.
        themeInfo.isZip = "1".equals(getString(res, "isapp", themePackageName));
        themeInfo.setUpdated("true".equals(getString(res, "useCache", themePackageName)));
        themeInfo.setRated("true".equals(getString(res, "translucentSysBar", themePackageName)));
        if (themeInfo.isZip) {
            themeInfo.isVisible = "1".equals(getString(res, "iscustombg", themePackageName));
            String rootView = getString(res, "rootView", themePackageName);
            // Without a rootView string, the view class defaults to the package name plus
            // ".view.RootView", e.g. "a.b" gives "a.b.view.RootView".
            themeInfo.setSourceUrl(rootView != null ? rootView : themePackageName + ".view.RootView");
        }
        try {
            themeInfo.setRank(Integer.valueOf(getString(res, "theme_versioner", themePackageName)).intValue());
        } catch (Exception e) {
            // Missing or non-numeric theme_versioner text gives rank 0.
            themeInfo.setRank(0);
        }
        return themeInfo;
    }

    private static String getString(Resources res, String name, String themePackageName) {
        // getIdentifier returns 0 when no such string exists under that package.
        int id = res.getIdentifier(name, "string", themePackageName);
        return id != 0 ? res.getString(id) : null;
    }
}
