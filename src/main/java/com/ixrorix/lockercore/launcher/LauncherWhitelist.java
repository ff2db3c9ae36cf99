/*
 * Static set holding two fully qualified launcher activity class names, filled once when the class
 * first loads.
 */
package com.ixrorix.lockercore.launcher;

import java.util.HashSet;

public final class LauncherWhitelist {
    public static final HashSet launcherClasses;

    static {
        launcherClasses = new HashSet();
        launcherClasses.add("com.jiubang.ggheart.apps.desks.diy.GoLauncher");
        launcherClasses.add("com.ixrorix.zerolauncher.application.LauncherActivity");
    }
}
