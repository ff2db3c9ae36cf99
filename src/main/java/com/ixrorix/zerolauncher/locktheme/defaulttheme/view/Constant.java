/*
 * Process-wide settings for the lock theme held in static fields: RootView.onStart copies them
 * from the launch bundle, and updateScreenSize derives the usable portrait screen size from
 * display metrics. Readers see whatever was last written, as nothing is stored per view.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixrorix.zerolocker.util.DisplayUtils;
import com.ixrorix.zerolocker.util.LauncherUtils;

public final class Constant {

	public static boolean notifierShowDetail;
	public static boolean notifierLightUp;
	
	
	public static boolean notifierUpgradeUser;

	public static int screenWidth = 720;
	public static int screenHeight = 1280;

	public static float density = 1.0f;
	public static float densityScale = 1.0f;
	public static int statusBarHeight = 0;
	public static boolean notifierEnabled;
	public static boolean displayDate = true;
	public static String dateFormat = "yyyy-MM-dd";
	public static boolean lockSound = false;
	public static boolean unlockSound = true;
	public static boolean quake = true;
	public static int locationMode = 1;
	public static int callMode = 0;
	public static int smsMode = 0;
	public static boolean fullScreen = false;
	public static int batteryState = 0;
	public static int batteryLevel = 0;
	public static int colorChoice = 7;
	public static boolean useDistanceSensor = false;
	public static boolean showStatusBar = true;
	public static boolean DEBUG = false;
	public static String[] notifyAppPackages = null;
	public static boolean useAnimation = false;

	public static boolean notifierFlag = false;
	public static int reserved1 = 0;
	public static int reserved2 = 0;
	public static String abTestType = "a";

	/**
	 * "d" always enables the test, "z" only for upgrade users, and any other value, including the
	 * default "a", disables it.
	 */
	public static boolean isAbTestActive() {
		if ("d".equals(abTestType)) {
			return true;
		} else if ("z".equals(abTestType)) {
			if (notifierUpgradeUser) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	private static int getStatusBarHeight(Context in_context) {
		// Only a positive result is cached, so after a failed lookup the next call tries again.
		if (statusBarHeight > 0) {
			return statusBarHeight;
		}
		try {
			// Reads the platform's internal status_bar_height resource id by reflection; any
			// failure is printed and the current cached value, 0 if never found, is returned.
			Class<?> class1 = Class.forName("com.android.internal.R$dimen");
			Object object = class1.newInstance();
			int i = Integer.parseInt(class1.getField("status_bar_height")
					.get(object).toString());
			statusBarHeight = in_context.getResources()
					.getDimensionPixelSize(i);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return statusBarHeight;
	}

	public static void updateScreenSize(Context in_context) {

		DisplayMetrics dm = in_context.getResources().getDisplayMetrics();
		// The smaller side becomes the width, so a 1920x1080 landscape reading still yields width
		// 1080 and height 1920.
		if(dm.widthPixels < dm.heightPixels){
		    LauncherUtils.baseWidth = dm.widthPixels;
		    LauncherUtils.baseHeight = dm.heightPixels;
		} else {
			LauncherUtils.baseWidth = dm.heightPixels;
		    LauncherUtils.baseHeight = dm.widthPixels;
		}
		screenWidth = LauncherUtils.baseWidth;
		screenHeight = LauncherUtils.baseHeight;
		if (!fullScreen) {
			// Outside full screen the status bar and the bottom inset are both subtracted, e.g.
			// 1920 - (72 + 0) = 1848.
			screenHeight -= getStatusBarHeight(in_context)
                    + DisplayUtils.bottomInset;
		}
	
	}
}
