/*
 * Builds a launch intent for an installed app and stores it in the shared AppLauncher's
 * launchIntent field. It compares installed package names with the entries of a newly constructed
 * AppInfo's apps list and uses the first match. The field stays null if nothing matches or if the
 * lookup throws before a match is found.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrorix.zerolauncher.locktheme.rix.app.AppInfo;

import java.util.List;

final class AppIntentLoader implements Runnable {
    final AppLauncher launcher;

    AppIntentLoader(AppLauncher al) {
        launcher = al;
    }


    public final void run() {
        launcher.launchIntent = null;
        AppInfo appInfo = new AppInfo();
        boolean flag = false;
        List<PackageInfo> packageinfo = null;

        try {
            packageinfo = launcher.context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
            // The outer loop follows the package manager's order, so the first installed package
            // that has a matching entry wins, not the first entry in the list. The flag also stops
            // the outer loop once the inner break has run.
            for(int i = 0; i < packageinfo.size() && !flag; i++) {
                String s = packageinfo.get(i).packageName;
                for(AppInfo appinfo2 : appInfo.apps) {
                    if (s.contentEquals(appinfo2.getPackageName())) {
                        launcher.launchIntent = new Intent(Intent.ACTION_MAIN);
                        launcher.launchIntent.setClassName(appinfo2.getPackageName(), appinfo2.getClassName());
                        if (appinfo2.hasLauncherCategory()) {
                            launcher.launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        }
                        launcher.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        flag = true;
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if(packageinfo != null)
            packageinfo.clear();

        appInfo.apps.clear();
    }
}
