/*
 * Checks whether a package is installed, opens a URL in the Google Play app or else in any
 * activity that can view it, and finds the package of the default home screen. openMarketOrBrowser
 * chains the two private launchers, and the browser is tried only when the market launch returns
 * false.
 */
package com.ixrorix.zerolocker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

public final class AppNavigator {

	public static final String[] MARKET_PACKAGES = { 
            "com.xiaomi.market",
            "com.taobao.taobao" 
     };
	
	/**
	 * 返回某一程序是否已安装
	 * @param context
	 *            调用者环境
	 * @param packageName
	 *            包名
	 * @return 已经安装，返回true，否则返回false
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (null == context || null == packageName) {
			return false;
		}
		try {
			// Only the outcome matters here: NameNotFoundException for an absent package, or any
			// other exception, is read as not installed.
			context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
			return true;

		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 跳转到Google市场，如果没有，则返回false。
	 * @param context
	 *            调用者环境
	 * @param url
	 *            市场地址
	 * @return 成功调启Google市场，返回true，否则返回false
	 */
	private static boolean gotoMarket(Context context, String url) {
		String googleMarketCmp = "com.android.vending";
		// Without the Play Store installed, this returns false at once so the caller can fall back
		// to the browser.
		boolean isInstalled = isPackageInstalled(context, googleMarketCmp);
		if (!isInstalled) {
			return false;
		}
			Intent alarmIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			// Pinning the package means only the Play Store, and no other market app, handles the
			// URL.
			alarmIntent.setPackage(googleMarketCmp);
			// An Activity context can launch inside its own task, and NO_HISTORY keeps the store
			// page off the back stack; any other context needs NEW_TASK to start an activity.
			if (context instanceof Activity) {
				alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			} else {
				alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Stays false if startActivity throws, for example when nothing in the package accepts
			// the URL.
			boolean success = false;
			try {
				context.startActivity(alarmIntent);
				success = true;
			} catch (Exception localException1) {
				localException1.printStackTrace();
				Log.i("ggheart", "gotoMarketForAPK error, uri = " + url);
			}
			return success;
	}

	/**
	 * 跳转到指定的浏览器
	 * @param context
	 *            调用者环境
	 * @param url
	 *            网页地址
	 * @return 成功调启浏览器，返回true，否则返回false
	 */
	private static boolean gotoBrowser(Context context, String url) {
	    boolean success = false;
		// A null URL skips the launch and returns false.
		if (url != null) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置为新的任务
				try {
				    context.startActivity(intent);
				    success = true;
				} catch (ActivityNotFoundException e) {
					Log.i("ggheart", "gotoBrowser error, uri = " + url);
				} catch (Exception localException){
					Log.i("ggheart", "gotoBrowser error, uri = " + url);
				}
			}
		}
		
		return success;
	}

	/**
	 * 打开market或者浏览器
	 * @param context
	 *            调用者环境
	 * @param marketUrl
	 * 			    市场地址
	 * @param browserUrl
	 * 				网页地址
	 */
	public static void openMarketOrBrowser(Context context, String marketUrl, String browserUrl) {
		// Market and browser get separate URLs, so a failed market launch opens browserUrl, not
		// marketUrl.
		if (!gotoMarket(context, marketUrl)) {
			gotoBrowser(context, browserUrl);
		}
	}
	
	public static String getHomePackage(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// When no default home is set, resolveActivity returns the platform chooser, whose package
		// is "android", and that case yields null.
		final ResolveInfo res = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		final String packageName = (res.activityInfo != null && !res.activityInfo.packageName.equals("android")) ?
				res.activityInfo.packageName : null;
		return packageName;
	}
}
