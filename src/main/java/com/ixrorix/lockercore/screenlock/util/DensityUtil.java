/*
 * Converts dips to pixels with a density cached by init, looks up drawable ids by name in this
 * app's package, and resets the theme setting after a theme fails to load.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.content.Context;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

/**
 * 屏幕密度换算与按名称取本程序图片.
 */
public final class DensityUtil {
	/**
	 * Stays 1.0 until init runs, so dip2px before then only rounds the dip value.
	 */
	private static float density = 1.0f;

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(float dip) {
		// Adding 0.5 before the cast rounds non-negative values to the nearest pixel: 10 dip at
		// density 2.75 gives 27.5 + 0.5, so 28.
		return (int) (dip * density + 0.5f);
	}

	/** 本程序中名为 name 的 drawable 的资源 id, 没有时为 0. */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** 主题加载失败: 选中的主题改回默认主题. */
	public static void handleThemeError(Context context) {
		LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
	}
}
