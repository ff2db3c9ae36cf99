/*
 * Builds the lock-screen root View for a theme by reflection and returns null when the theme is
 * not isZip or when the chosen route fails. The built-in package name loads a class named in
 * settings through the app's own class loader. Resource themes load RootView from the theme zip
 * with a DexClassLoader and are passed ThemeManager's Resources. All other themes load from the
 * installed theme package's context, either by reflection with a settings map or by inflating its
 * layout, and if that yields null a dex installed by PluginInstaller is tried. Caught failures are
 * logged rather than thrown.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.PluginInstaller;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;
import com.ixrorix.lockercore.screenlock.util.apk.ThemeApkManager;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class LockViewFactory {

	public static View createLockView(Context context, ThemeInfo themeInfo) {
		if (themeInfo.isZip) {
			// An exact match on the built-in package name takes precedence over isResourceTheme().
			if (themeInfo.getPackageName().equals("com.ixrorix.zerolocker") || themeInfo.getPackageName().equals("com.ixrorix.zerolocker")) {
				return createInnerThemeView(context);
			} else if (themeInfo.isResourceTheme()) {
				return createExternalThemeView(context, themeInfo);
			} else {
				return createPackageThemeView(context, themeInfo);
			}
		} else {
			return null;
		}
	}

	private static View createInnerThemeView(Context context) {
		View view = null;
		try {
			ClassLoader classLoader = context.getClassLoader();

			// The class name comes from the "inner_theme_selected" setting, falling back to the
			// default theme's RootView, and the class needs a public constructor taking only a
			// Context.
			Class<?> rootViewClass = classLoader.loadClass(LockerSetting.getInstance().getString("inner_theme_selected",
					"com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView"));

			Constructor<?> constructor = rootViewClass.getConstructor(new Class[] { Context.class });
			Object object = constructor.newInstance(new Object[] { context });
			view = (View) object;
		} catch (OutOfMemoryError e) {
			Log.e("aug", e.toString(), e);
			System.gc();
		} catch (Exception e) {
			Log.e("aug", e.toString(), e);
			LockerSetting.getInstance().setBoolean("mIsUseLock", false);
		}
		return view;
	}

	@SuppressLint("NewApi")
	private static View createExternalThemeView(Context context, ThemeInfo themeInfo) {
		View view = null;
		try {
			// Classes are read from the theme zip and optimised into ThemeApkManager.dexDir, with
			// the app's class loader as parent so the theme can resolve the app's classes; the
			// class loaded is <package>.view.RootView.
			DexClassLoader dexClassLoader = new DexClassLoader(themeInfo.getZipFilePath(), ThemeApkManager.dexDir, null, context.getApplicationContext()
					.getClassLoader());
			Class<?> rootViewClass = dexClassLoader.loadClass(themeInfo.getPackageName() + ".view.RootView");
			ThemeManager themeManager = ThemeManager.getInstance(context.getApplicationContext());
			Resources resources = themeManager.getThemeResources();
			Constructor<?> constructor = rootViewClass.getConstructor(new Class[] { Context.class, Resources.class });
			// The view gets the application context rather than the caller's, plus the Resources
			// that ThemeManager returns.
			Object object = constructor.newInstance(new Object[] { context.getApplicationContext(), resources });
			view = (View) object;
		} catch (Exception e) {
			Log.e("LockViewFactory", e.toString(), e);
		}
		return view;
	}

	private static View createPackageThemeView(Context context, ThemeInfo themeInfo) {
		View view = null;
		try {
			// CONTEXT_INCLUDE_CODE gives this context a class loader for the theme's code; if the
			// package is not installed the call throws, the exception is caught below, and the dex
			// fallback is tried.
			Context themeContext = context.createPackageContext(themeInfo.getPackageName(), Context.CONTEXT_INCLUDE_CODE
					| Context.CONTEXT_IGNORE_SECURITY);
			// Rank 2 and above get a RootView built with a settings map, and lower ranks inflate
			// the package's "lockscreen" layout.
			if (themeInfo.getRank() >= 2) {
				// The theme's root view takes its context and a map of locker settings
				Class<?> rootViewClass = themeContext.getClassLoader().loadClass(themeInfo.getPackageName() + ".view.RootView");
				Constructor<?> constructor = rootViewClass.getDeclaredConstructor(Context.class, Map.class);

				// The map holds values read at creation time; most are Boolean, but "istime24" is
				// passed as 1 or 0, and the call, SMS and battery values are read from
				// BatteryStatus.
				Map<String, Object> params = new HashMap<String, Object>();
				LockerSetting lockerSetting = LockerSetting.getInstance();
				params.put("isdisplaydate", lockerSetting.getBoolean("mIsDisplayDate", true));
				params.put("dateformat", lockerSetting.getString("mDateFormat", "default"));
				params.put("islocksound", lockerSetting.getBoolean("mIsLockSound", false));
				params.put("isunlocksound", lockerSetting.getBoolean("mIsPlaySound", false));
				params.put("isquake", lockerSetting.getBoolean("mIsQuake", true));
				params.put("istime24", lockerSetting.getBoolean("mIsTime24", true) ? 1 : 0);
				params.put("call", BatteryStatus.callCount);
				params.put("sms", BatteryStatus.smsCount);
				params.put("batterystate", BatteryStatus.batteryState);
				params.put("batterylevel", BatteryStatus.batteryLevel);
				params.put("lockbg", lockerSetting.getInt("mBgType", 4));
				params.put("isfullscreen", lockerSetting.getBoolean("mIsFullScreen", false));
				params.put("isportrait", true);
				params.put("screenheight", ScreenMetrics.getScreenHeight());
				params.put("screenwidth", ScreenMetrics.screenWidth);
				params.put("statusbarheight", ScreenMetrics.statusBarHeight);
				params.put("navbarheight", ScreenMetrics.getNavigationBarHeight());
				params.put("isusenotifier", lockerSetting.getBoolean("mIsUseNotifier", true));
				params.put("isusenotifierapp", lockerSetting.getBoolean("mIsUseNotifierApp", false));
				params.put("isusenotifierschedual", lockerSetting.getBoolean("mIsUseNotifierSchedual", true));
				params.put("isusenotifiersmsphone", lockerSetting.getBoolean("mIsUseNotifierSmsPhone", true));
				params.put("apparchitecture", 13);
				params.put("useCache", true);

				Object object = constructor.newInstance(new Object[] { themeContext, params });
				view = (View) object;
			} else {
				LayoutInflater inflater = LayoutInflater.from(themeContext);
				// getIdentifier returns 0 when no "lockscreen" layout exists; inflating 0 throws,
				// which is caught, and the method falls through to the dex fallback.
				int viewId = themeContext.getResources().getIdentifier("lockscreen", "layout", themeInfo.getPackageName());
				view = inflater.inflate(viewId, null);
			}
			if (view != null && view instanceof SurfaceView) {
				SurfaceView surfaceView = (SurfaceView) view;
				surfaceView.setZOrderOnTop(true);
			}
		} catch (OutOfMemoryError e) {
			Log.e("LockViewFactory", e.toString(), e);
			System.gc();
		} catch (Exception e) {
			Log.e("LockViewFactory", e.toString(), e);
		}
		// Reached with null after a caught failure or out-of-memory as well as a null result, so
		// each of these tries the installed dex.
		if (view == null) {
			view = createCachedDexView(context, themeInfo);
		}
		return view;
	}

	@SuppressLint("NewApi")
	private static View createCachedDexView(Context context, ThemeInfo themeInfo) {
		View view = null;
		PluginInstaller pluginInstaller = new PluginInstaller(context.getApplicationContext());
		// A theme with no colours, or whose dex PluginInstaller fails to install, returns null
		// without loading anything.
		if (themeInfo.getColors().length == 0) {
			return view;
		}
		if (!pluginInstaller.installDexPackage(themeInfo)) {
			return view;
		}
		try {
			// The dex is loaded from <filesDir>/<package>/dex/classes.zip and optimised into
			// <filesDir>/<package>, with the system class loader as parent instead of the app's.
			ClassLoader parentClassLoader = ClassLoader.getSystemClassLoader();
			String optimizedDirectory = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + themeInfo.getPackageName();
			String dexpath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + themeInfo.getPackageName() + "/dex/classes.zip";
			DexClassLoader dexClassLoader = new DexClassLoader(dexpath, optimizedDirectory, null, parentClassLoader);

			// The class name comes from getSourceUrl() and needs a public Context constructor; it
			// is given the theme package's context, so the package must also be installed.
			Class<?> rootViewClass = dexClassLoader.loadClass(themeInfo.getSourceUrl());
			Constructor<?> constructor = rootViewClass.getConstructor(new Class[] { Context.class });

			Context themeContext = context.createPackageContext(themeInfo.getPackageName(), Context.CONTEXT_INCLUDE_CODE
					| Context.CONTEXT_IGNORE_SECURITY);
			Object object = constructor.newInstance(new Object[] { themeContext });
			view = (View) object;

			if (view != null && view instanceof SurfaceView) {
				SurfaceView surfaceView = (SurfaceView) view;
				surfaceView.setZOrderOnTop(true);
			}
		} catch (Exception e) {
			Log.e("LockViewFactory", e.toString(), e);
		}
		return view;
	}

}
