/*
 * Collects static helpers for the lock screen: its own density and status bar height with a dp
 * conversion, date text through DateFormatter, and launching of settings or store screens. The two
 * unlock methods broadcast the same action carrying the theme's package name, a numeric type and
 * extras that describe what to open after unlock. Every startActivity call sets
 * FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a context that is not an
 * activity.
 */
package com.ixrorix.zerolocker.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Date;

public final class LauncherUtils {
	/**
	 * Fixed reference sizes; isSmallScreen and isLowResolution test these values, not the measured
	 * screen.
	 */
	public static int baseWidth = 480; // 基于的 屏幕大小
	public static int baseHeight = 800;

	public static float density = 1.0f;

	/**
	 * 25 stays in place until initStatusBarHeight succeeds.
	 */
	public static int statusBarHeight = 25;

	public static boolean enabled = false;

	/**
	 * Must run before dpToPx, which otherwise uses density 1.0; this density is kept apart from
	 * DisplayUtils.density.
	 */
	public static void initDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
	}

	public static int dpToPx(float dp) {
		return (int) (density * dp + 0.5f);
	}

	public static boolean isSmallScreen() {
		return (baseWidth <= 320) && (baseHeight <= 480);
	}

	public static String formatDate(String strId, Context context) {
		// strId is the template text itself, not a resource id, and it is applied to the current
		// time.
		return DateFormatter.format(strId, new Date(), context).toString();
	}

	// 得到statusbar
	public static void initStatusBarHeight(Context context) {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int rid = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(rid);
		} catch (Exception e3) {
			e3.printStackTrace();
		}
	}

	/**
	 * type is 3 when an Intent is given, wrapped in a Bundle under shareIntent; otherwise it is 1
	 * when pkg is set and 0 when it is not, so pkg with no intent gives type 1 with action pkg.
	 * pkgname and classname are sent as null.
	 */
	public static void sendUnlockBroadcast(Context context, String pkg, Intent intent) {
		int type;
		Intent unlockIntent = new Intent("com.ixrorix.zerolocker.unlock");
		String themePkg = context.getPackageName();
		unlockIntent.putExtra("theme", themePkg);
		if (intent != null) {
			type = 3;
			unlockIntent.putExtra("type", type);
			Bundle bundle = new Bundle();
			bundle.putParcelable("shareIntent", intent);
			unlockIntent.putExtra("shareIntent", bundle);
		} else {
			if (pkg != null) {
				type = 1;
			} else {
				type = 0;
			}
			unlockIntent.putExtra("type", type);
		}
		// action is added in every case, including type 3, so a receiver gets both the package and
		// the intent.
		unlockIntent.putExtra("action", pkg);

		String launcherPkg = null;

		unlockIntent.putExtra("pkgname", launcherPkg);
		String launcherClassname = null;
		unlockIntent.putExtra("classname", launcherClassname);
		context.sendBroadcast(unlockIntent);
		Log.i("tell morgan", "unlock, type: " + unlockIntent.getIntExtra("type", 0));
		Log.i("tell morgan", "unlock, action: " + pkg);
		Log.i("tell morgan", "unlock, pkgname: " + launcherPkg);
		Log.i("tell morgan", "unlock, className: " + launcherClassname);

	}

	/**
	 * Uses the same action as sendUnlockBroadcast. Type 4 carries the pending intent and type
	 * 0 carries none. action, pkgname and classname are sent as empty strings, not null. Does
	 * nothing for a null context.
	 */
	public static void sendPendingUnlockBroadcast(Context context, PendingIntent pendingIntent) {
		if (context == null) {
			return;
		}

		Intent unlockIntent = new Intent("com.ixrorix.zerolocker.unlock");
		String themePkg = context.getPackageName();
		unlockIntent.putExtra("theme", themePkg);
		int type;
		if (pendingIntent != null) {
			type = 4;
			unlockIntent.putExtra("type", type);
			Bundle bundle = new Bundle();
			// The PendingIntent goes into a Bundle under the same shareIntent key that type 3
			// uses, so receivers must tell the two apart by type.
			bundle.putParcelable("shareIntent", pendingIntent);
			unlockIntent.putExtra("shareIntent", bundle);
		} else {
			type = 0;
			unlockIntent.putExtra("type", type);
		}
		unlockIntent.putExtra("action", "");

		String launcherPkg = "";
		unlockIntent.putExtra("pkgname", launcherPkg);
		String launcherClassname = "";
		unlockIntent.putExtra("classname", launcherClassname);
		context.sendBroadcast(unlockIntent);
	}

	public static void vibrate2(Context con) {
		Vibrator vib = null;
		// Waits 50 ms, then vibrates for 50 ms; repeat index -1 plays the pattern once.
		long[] pattern = { 50, 50 };
		vib = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(pattern, -1);
	}

	public static boolean isLowResolution() { // 是否是低分辨率（240x320）屏幕.
		return ((baseWidth <= 240) && (baseHeight <= 320));
	}

	public static void openMarket(Context context) {
		// Tries the store app first by limiting the intent to its package; if that start throws,
		// the same listing opens as a web page, and a failure there is ignored.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.ixrorix.zerolauncher&referrer="
						+ "utm_source%3DZEROLauncher_locker%26utm_medium%3Dhyperlink%26utm_campaign%3DZEROLauncher"));
		intent.setPackage("com.android.vending");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.e("dly", "marketIntent = " + intent);
		try {
			context.startActivity(intent);
		} catch (Exception e000) {
			// 使用GooglePlayer打开失败，改使用浏览器
			Intent browserIntent = new Intent();
			browserIntent.setAction(Intent.ACTION_VIEW);
			browserIntent.setData(Uri
					.parse("https://play.google.com/store/apps/details?id=com.ixrorix.zerolauncher&referrer="
							+ "utm_source%3DZEROLauncher_locker%26utm_medium%3Dhyperlink%26utm_campaign%3DZEROLauncher"));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(browserIntent);
			} catch (Exception e) {
			}
		}
	}

	public static void openNotificationSettings(Context context) {
		try {
			String action = null;
			// API 18 and later open the notification access screen; earlier versions open the
			// accessibility screen.
			if (Build.VERSION.SDK_INT >= 18) {

				action = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

			} else {
				action = "android.settings.ACCESSIBILITY_SETTINGS";

			}
			Intent intent = new Intent(action);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openMessageNotifySettings(Context context) {
		try {
			Intent intent = new Intent();
			// Targets a settings activity by class name inside this app; if starting it throws,
			// the error is caught and only logged.
			intent.setClassName(context.getApplicationContext(),
					"com.ixrorix.zerolocker.settings.activity.LockSettingMessageNotifyActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
