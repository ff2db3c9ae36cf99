/*
 * Finds a theme package by its package name and loads its resources. findApkByPackage first parses
 * every .apk file in the built-in theme directory. If none matches, it scans downloaded .go files
 * in the zip theme directory, copies a matching one into the built-in directory through
 * ZipThemeCopier, and returns the copy's path. loadThemeResources turns such a path into a
 * Resources object by reflection. The static initializer creates the dex directory, and with it
 * the built-in theme directory, when the class is first loaded.
 */
package com.ixrorix.lockercore.screenlock.util.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 主题APK管理器
 */
public final class ThemeApkManager {
	/* 内置开屏主题包存放路径 */
	public final static String ThemeDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/android/com.ixrorix.zerolocker/ziptheme/";
	public final static String dexDir = ThemeDir + "dex/";
	/* 下载的Zip主题包存放路径 */
	public final static String zipThemeDir = Environment
			.getExternalStorageDirectory().getPath()
			+ "/zerolocker/ziptheme/";
	
	static {
		// mkdirs also creates missing parent directories, so ThemeDir exists after this unless
		// creation failed.
		File file = new File(dexDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 查询内置的主题APK是否已经下载
	 * @param packageName
	 * @return
	 */
	public static String findApkByPackage(Context context, String packageName) {
		File file = new File(ThemeDir);
		String[] list = null;
		// File.list returns null when the directory is missing or unreadable, which the null check
		// below handles.
		if (file.exists()) {
			list = file.list(new ApkFileFilter());
		}
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				String packageStr = ThemeApkManager.parsePackageName(context, ThemeDir
						+ list[i]);
				if (packageStr != null && packageStr.equals(packageName)) {
					return ThemeDir + list[i];
				}
			}
			// This .go search sits inside the branch above, so it runs only when the built-in
			// directory listing succeeded.
			file = new File(zipThemeDir);
			if (file.exists()) {
				list = file.list(new GoFileFilter());
			} else {
				list = null;
			}
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					String goPath = zipThemeDir + list[i];
					String packageStr = ThemeApkManager.parsePackageName(context, goPath);
					if (packageStr != null && packageStr.equals(packageName)) {
						// 将go主题转储到内置的开屏主题包APK路径下
						if (ZipThemeCopier.copyThemeFile(goPath, packageName)) {
							// Example: package x.y.blue gives internal_zip_theme_blue.apk, the
							// same name copyThemeFile writes, so the returned path points at the
							// copy.
							int npos = packageName.lastIndexOf(".");
							String apkName = "internal_zip_theme_"
									+ packageName.substring(npos + 1) + ".apk";
							return ThemeApkManager.ThemeDir + apkName;
						}
					}
				}
			}
		}
		// Null means no file in either directory declares the requested package, or the copy
		// failed.
		return null;
	}

	/**
	 * 通过PackageManager解析APK文件的包名
	 * 
	 * @param apkPath
	 * @return 包名，解析失败返回null
	 */
	private static String parsePackageName(Context context, String apkPath) {
		String packageStr = null;

		if (apkPath == null || apkPath.length() < 0) {
			return packageStr;
		}

		try {
			Log.d("ANDROID_LAB", "apkPath: " + apkPath);
			// getPackageArchiveInfo returns null for a file it cannot parse. The
			// NullPointerException that follows is caught, so packageStr stays null.
			PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
			packageStr = pkg.packageName;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("ANDROID_LAB", "getThemePkgFromReflect: error");
		}
		return packageStr;
	}

	/**
	 * Builds a Resources object over the APK at packagePath and returns null if any reflective
	 * step throws.
	 */
	public static Resources loadThemeResources(Context context, String packagePath) {
		Resources res = null;
		
		parsePackageName(context, packagePath);
		try {
			// 拿到AssetManager对象
			Class<?> assetCls = Class.forName("android.content.res.AssetManager");
			Class<?>[] typeArgs = new Class[1];
			typeArgs[0] = String.class;
			Constructor<?> assetCt = assetCls.getConstructor();

			// A new AssetManager starts with no asset paths; addAssetPath then points it at the
			// theme package.
			Object asset = assetCt.newInstance((Object[]) null);
			// 拿到addAssetPath方法对象
			Method addAssetPath = assetCls.getDeclaredMethod("addAssetPath",
					new Class<?>[] { String.class });
			// 调用asset对象的addAssetPath(String),参数为apk的路径。
			addAssetPath.invoke(asset, new Object[] { packagePath });
			Class resCls = Resources.class;
			typeArgs = new Class[3];
			typeArgs[0] = asset.getClass();
			// The host's display metrics and configuration are reused, so the theme's resources
			// resolve for the same screen density and locale as the host.
			Resources hostRes = context.getResources();
			typeArgs[1] = hostRes.getDisplayMetrics().getClass();
			typeArgs[2] = hostRes.getConfiguration().getClass();
			Constructor<?> resCt = resCls.getConstructor(typeArgs);
			Object[] valueArgs = new Object[3];
			valueArgs[0] = asset;
			valueArgs[1] = hostRes.getDisplayMetrics();
			valueArgs[2] = hostRes.getConfiguration();
			res = (Resources)resCt.newInstance(valueArgs);
		} catch(Exception e) {
			e.printStackTrace();
		} 
		return res;
	}
}
