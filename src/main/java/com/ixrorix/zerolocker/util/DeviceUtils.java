/*
 * Holds build-level flags computed once at class load, plus a memoised screen test that reads the
 * static fields DisplayUtils fills in.
 */
package com.ixrorix.zerolocker.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 通用辅助工具类--定义设备相关特性的字段和方法
 * 
 */
public final class DeviceUtils {

	public static int baseDpi = 72; // 基本DPI设置

	/**
	 * This flag and smallScreenCached memoise isLowEndDevice, so its answer is fixed by whatever
	 * DisplayUtils values exist at the first call.
	 */
	private static boolean smallScreenChecked = false; // 小屏幕是否已经检测

	private static boolean smallScreenCached = false; // 记录小屏幕检测

	public final static boolean jellyBeanOrLater = Build.VERSION.SDK_INT >= 16;

	// 只对4.0.4的设备有效
	public final static boolean isAndroid404 = Build.VERSION.SDK_INT >= 15
			&& Build.VERSION.RELEASE.equals("4.0.4");

	private static Method cachedMethod = null;

	public static boolean kitKatOrLater = Build.VERSION.SDK_INT >= 19;

	public static boolean jellyBeanMr2OrLater = Build.VERSION.SDK_INT >= 18;

	/**
	 * Returns true only when density is above 0 and below 1.5 and the screen is larger than 480 by
	 * 800 in its orientation; for example 600x1024 at density 1.0 gives true, while 480x800 gives
	 * false because both comparisons are strict.
	 */
	public static boolean isLowEndDevice() {
		if (smallScreenChecked) {
			return smallScreenCached;
		}

		smallScreenChecked = true;
		if (DisplayUtils.density >= 1.5 || DisplayUtils.density <= 0) {
			smallScreenCached = false;
		} else if (DisplayUtils.screenWidth < DisplayUtils.screenHeight) {
			smallScreenCached = (DisplayUtils.screenWidth > 480 && DisplayUtils.screenHeight > 800);
		} else {
			smallScreenCached = (DisplayUtils.screenWidth > 800 && DisplayUtils.screenHeight > 480);
		}
		return smallScreenCached;
	}

	private static final String[] mobileModelIds = { "3GW100", "3GW101", "3GC100", "3GC101" };

	private static final String[] meizuModels = { "m9", "M9", "mx", "MX" };
	private static final String[] meizuM9Models = { "m9", "M9" };

	/**
	 * HTC One 系列型号
	 * 
	 */
	private static final String[] htcOneModels = { "HTC One X", "HTC One S" };

	/**
	 * 小米生产商品牌
	 * 
	 */
	public static final String[] xiaomiBrands = { "Xiaomi", "miaomi", "XiaoMi" };

}
