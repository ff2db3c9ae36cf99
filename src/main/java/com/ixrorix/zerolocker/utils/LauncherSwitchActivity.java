/*
 * Brings up the home-screen chooser and tries to make the app's launcher the default.
 * openHomeScreen and switchToLauncher enable this activity, start a HOME intent and then reset the
 * component to its manifest default. Before that, switchToLauncher refuses for listed home
 * packages and some MIUI builds. setAsDefaultLauncher skips some Coolpad and MIUI setups and the
 * case where the launcher is already default; otherwise it starts the app's ResolverActivity and
 * falls back to CleanDefaultLauncher.
 */
package com.ixrorix.zerolocker.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zero.util.device.PackageUtils;
import com.ixrorix.zerolocker.application.CleanDefaultLauncher;
import com.ixrorix.zerolocker.application.ResolverActivity;

public class LauncherSwitchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once without showing anything; the static methods only toggle this component's
		// enabled state.
		finish();
	}

	public static boolean openHomeScreen(Context context) {
		boolean ret = true;
		try {
			String defaultLauncher = AppNavigator.getHomePackage(context);
			if ("com.yulong.android.launcher3".equals(defaultLauncher)) {
				Build.BRAND.toLowerCase().contains("coolpad");
			}
			PackageManager pm = context.getPackageManager();
			ComponentName cn = new ComponentName(context,
					LauncherSwitchActivity.class);
			// The component is enabled just before the HOME intent and set back to DEFAULT right
			// after. DEFAULT restores whatever the manifest declares, and DONT_KILL_APP keeps this
			// process alive across both changes.
			pm.setComponentEnabledSetting(cn,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			Intent pickIntent = new Intent(Intent.ACTION_MAIN);
			pickIntent.addCategory(Intent.CATEGORY_HOME);
			// Any Throwable from this launch or from the setting calls is caught and turns the
			// result into false.
			context.startActivity(pickIntent);
			pm.setComponentEnabledSetting(cn,
					PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
					PackageManager.DONT_KILL_APP);
		} catch (Throwable e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public static boolean switchToLauncher(Context context) {
		try {
			String launcherPackage = AppNavigator.getHomePackage(context);
			if ("com.yulong.android.launcher3".equals(launcherPackage)) {
				Build.BRAND.toLowerCase().contains("coolpad");
			}
			// Returns false without showing the chooser when the current home is the app's own
			// launcher or one of the listed switcher apps. A null home package, meaning no default
			// is set, passes this check.
			if (launcherPackage != null && (launcherPackage.equals("com.ixrorix.zerolauncher")
					|| launcherPackage
							.equals("com.eikatou0.appspot.home2shortcut")
					|| launcherPackage.equals("sg.ruqqq.quickdesk")
					|| launcherPackage.equals("com.shisho.taskswitcher")
					|| launcherPackage.equals("com.smart.taskswitcher")
					|| launcherPackage
							.equals("org.rabold.android.taskswitcher")
					|| launcherPackage.equals("com.esdmobile.taskswitcher")
					|| launcherPackage
							.equals("com.tkdtnek23.app.multitaskinglite")
					|| launcherPackage.equals("tw.kewang.padfonelauncherswitcher"))) {
				return false;
			}
			// With MIUI's stock home, v5 is refused, and so is v6 on model "MI 2"; other versions,
			// or a null version string, continue.
			if (PackageUtils.isMiui()
					&& "com.miui.home".equals(launcherPackage)) {
				String rom = PackageUtils.getMiuiVersion();
				if (rom != null && rom.equalsIgnoreCase("v5")) {
					return false;
				} else if (rom != null
						&& rom.equalsIgnoreCase("v6")
						&& Build.MODEL.equalsIgnoreCase("MI 2")) {
					return false;
				}
			}
			PackageManager pm = context.getPackageManager();
			ComponentName cn = new ComponentName(context,
					LauncherSwitchActivity.class);
			pm.setComponentEnabledSetting(cn,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			Intent pickIntent = new Intent(Intent.ACTION_MAIN);
			pickIntent.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(pickIntent);
			pm.setComponentEnabledSetting(cn,
					PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
					PackageManager.DONT_KILL_APP);
			// Reached only when the intent started and the state was reset; any throw ends at the
			// final return false.
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isZeroLauncherDefault(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo res = context.getPackageManager().resolveActivity(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		// Same lookup as AppNavigator.getHomePackage: the platform chooser in package "android"
		// counts as no default, so the result is false.
		final String packageName = (res.activityInfo != null && !res.activityInfo.packageName
				.equals("android")) ? res.activityInfo.packageName : null;
		return "com.ixrorix.zerolauncher".equals(packageName);
	}

	public static void setAsDefaultLauncher(Context context) {
		Log.d("ClL", "doSetGoLauncherDefault");
		boolean launcher3exist = "com.yulong.android.launcher3"
				.equals(AppNavigator.getHomePackage(context));
		// Does nothing on a Coolpad-brand device whose home is the Coolpad launcher, or on MIUI
		// v5, or on MIUI v6 with model "MI 2", whatever the home package is.
		if (launcher3exist && Build.BRAND.toLowerCase().contains("coolpad")) {
			return;
		} else {
			if (PackageUtils.isMiui()) {
				String rom = PackageUtils.getMiuiVersion();
				if (rom != null && rom.equalsIgnoreCase("v5")) {
					return;
				} else if (rom != null
						&& rom.equalsIgnoreCase("v6")
						&& Build.MODEL.equalsIgnoreCase("MI 2")) {
					return;
				}
			}
		}
		// Nothing to do when the app's launcher already resolves as the default home.
		if (isZeroLauncherDefault(context)) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			// Sends the HOME intent to the app's own ResolverActivity instead of the system
			// chooser; NEW_TASK lets a non-Activity context start it.
			intent.setComponent(new ComponentName(context.getPackageName(),
					ResolverActivity.class.getName()));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// If that launch throws, CleanDefaultLauncher is opened instead, and a second failure
			// is only logged.
			Intent intent = new Intent(context, CleanDefaultLauncher.class);
			try {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
