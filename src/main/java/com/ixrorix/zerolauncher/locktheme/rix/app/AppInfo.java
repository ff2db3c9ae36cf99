/*
 * Each entry in apps is built by the private constructor from a package name, an activity class
 * name and a launcher-category flag, and the three getters read those back; the public constructor
 * only fills the ordered list.
 */
package com.ixrorix.zerolauncher.locktheme.rix.app;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock apps the rix clock opens, the first one installed wins. A new AppInfo holds a fresh
 * list in apps.
 */
public final class AppInfo {
	/**
	 * Only an instance from the public constructor gets a list here; the entries inside it keep
	 * this field null.
	 */
	public List<AppInfo> apps;
	private String packageName;
	private String className;
	private boolean launcherCategory;

	public AppInfo() {
		apps = new ArrayList<AppInfo>();
		// Order matters because the list is walked from the front. Two entries share one class
		// name under different packages, so only the package and class together tell them apart.
		apps.add(new AppInfo("com.google.android.deskclock", "com.android.deskclock.DeskClock", true));
		apps.add(new AppInfo("com.android.deskclock", "com.android.deskclock.DeskClock", true));
		apps.add(new AppInfo("com.android.alarmclock", "com.android.alarmclock.AlarmClock", false));
		apps.add(new AppInfo("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage", true));
		apps.add(new AppInfo("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl", false));
		apps.add(new AppInfo("com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock", false));
		apps.add(new AppInfo("com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer_WorldClock", false));
	}

	private AppInfo(String packageName, String className, boolean launcherCategory) {
		this.packageName = packageName;
		this.className = className;
		this.launcherCategory = launcherCategory;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}

	public boolean hasLauncherCategory() {
		return launcherCategory;
	}
}
