/*
 * Lazily reads this app's version name and code from the package manager and caches both in
 * statics for later calls.
 */
package com.ixrorix.zerolocker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersion {

    private static String versionName = null;
    /**
     * -1 and null mark values that are not loaded yet; either getter loads both fields at once.
     */
    private static int versionCode = -1;

    public static String getVersionName(Context ctx) {
        if (versionName == null) {
            loadPackageInfo(ctx);
        }

        return versionName;
    }

    public static int getVersionCode(Context ctx) {
        if (versionCode == -1) {
            loadPackageInfo(ctx);
        }

        return versionCode;
    }

    private static void loadPackageInfo(Context ctx) {
        PackageInfo packageInfo;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
