/*
 * Looks up installed apps through PackageManager: a presence check, plus a label and an icon for a
 * package name.
 */
package com.ixrorix.zerolocker.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class PackageUtils {
	/**
	 * Returns false for a null context or name and for any failure of the lookup.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean exist = false;
		if (context != null && packageName != null) {
			try {
				context.getPackageManager().getPackageInfo(packageName,
						PackageManager.GET_SHARED_LIBRARY_FILES);
				exist = true;
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Exception e) {
			}

		}
		return exist;
	}

	public static String getAppLabel(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		String appLabel = null;
		try {
			// Returns null when the package is not found, after logging the exception.
			ApplicationInfo about = pm.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA);
			appLabel = String.valueOf(pm.getApplicationLabel(about));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appLabel;
	}

	public static Drawable getAppIcon(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		Drawable drawable = null;
		try {
			// Falls back to the app logo only when the icon is null; a package that is not found
			// gives null.
			drawable = pm.getApplicationIcon(pkgName);
			if (drawable == null) {
				drawable = pm.getApplicationLogo(pkgName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return drawable;
	}
}
