/*
 * Keeps process-wide screen measurements in static fields that other code reads directly.
 * initDisplayMetrics must run first: it copies the display metrics, refreshes touch slop and
 * status bar height, then asks the default Display for its real size by reflection to derive the
 * space system bars take. The accessors return real sizes on API 19 and later and metrics sizes
 * before that. The Display class and the getRealHeight method are cached after the first lookup.
 */
package com.ixrorix.zerolocker.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 计算屏幕相关显示参数选项的工具类
 * 
 */
public final class DisplayUtils {

	public static int densityDpi;

	public static int screenWidth;
	public static int screenHeight;
	public static float scaledDensity;

	public static float density = 1.0f;

	public static int touchSlop = 15;

	public static int navigationBarHeight; // 导航条高度

	public static int statusBarHeight; // 状态栏高度
	public static int orientation; // 实际宽度大于可用宽度时为1, 否则为2
	public static int bottomInset; // 底部虚拟按键的高度

	public static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private static int realWidth;
	private static int realHeight;

	/**
	 * Width taken by a side navigation bar, that is, the real width minus the metrics width.
	 */
	private static int realWidthDelta;

	public static int dpToPx(float dp) {
		// Adds 0.5 before truncating so the result rounds to the nearest pixel; for example 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (density * dp + 0.5f);
	}

	// 得到显示参数
	public static void initDisplayMetrics(Context context) {
		if (context != null && context.getResources() != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			density = dm.density;
			scaledDensity = dm.scaledDensity;
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

			densityDpi = dm.densityDpi;

			// density and the screen sizes must already be set here because isLowEndDevice reads
			// them and caches its answer; the navigation bar height is measured only when that
			// test passes.
			if (DeviceUtils.isLowEndDevice()) {
				navigationBarHeight = getRealScreenHeight(context) - screenHeight;
			}

			try {
				ViewConfiguration configuration = ViewConfiguration.get(context);
				if (configuration != null) {
					touchSlop = configuration.getScaledTouchSlop();
				}

				getStatusBarHeight(context);

			} catch (Error e) {
				Log.i("DrawUtils", "resetDensity has error" + e.getMessage());
			}

		}

		if (context != null) {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			try {
				if (displayClass == null) {
					displayClass = Class.forName("android.view.Display");
				}

				// getRealSize includes the system bars, so the differences from the metrics size
				// below give the space those bars take.
				Method getRealSize = displayClass.getMethod("getRealSize", new Class[] { Point.class });
				Point point = new Point();
				getRealSize.invoke(display, new Object[] { point });

				realWidth = point.x;
				realHeight = point.y;

				realWidthDelta = point.x - screenWidth;
				bottomInset = point.y - screenHeight;

			} catch (Exception e) {
				realWidth = screenWidth;
				realHeight = screenHeight;

				bottomInset = 0;
			}
		}

		// With a null context the real width keeps its earlier value, which is 0 before any
		// successful call, so orientation is then 2.
		orientation = (realWidth > screenWidth ? 1 : 2);
	}

	private static Class displayClass = null;

	private static Method cachedMethod = null;

	private static Method getRealHeightMethod = null;

	/**
	 * Falls back to screenHeight when the call fails or returns 0, so the navigation height
	 * derived from it is 0 in that case.
	 */
	private static int getRealScreenHeight(Context context) {
		int ret = 0;
		if (context != null) {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			try {
				if (displayClass == null) {
					displayClass = Class.forName("android.view.Display");
				}

				if (getRealHeightMethod == null) {
					getRealHeightMethod = displayClass.getMethod("getRealHeight", new Class[] {});
				}

				ret = ((Integer) getRealHeightMethod.invoke(display, new Object[] {})).intValue();
			} catch (Exception e) {
				ret = 0;
			}
		}

		if (ret == 0) {
			ret = screenHeight;
		}

		return ret;
	}

	/**
	 * Reads the platform's internal status_bar_height dimension id by reflection and converts it
	 * to pixels; on any failure it returns 0 and leaves statusBarHeight unchanged.
	 */
	public static int getStatusBarHeight(Context context) {
		int height = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int rid = Integer.parseInt(field.get(obj).toString());
			height = context.getResources().getDimensionPixelSize(rid);
			statusBarHeight = height;

		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return height;
	}

	public static float cachedWidthOverride = -1;
	public static float cachedHeightOverride = -1;

	public static int getScreenWidth() {
		// On API 19 and later this is the full size including system bars; earlier versions get
		// the size without them.
		return DeviceUtils.kitKatOrLater ? realWidth : screenWidth;
	}

	public static int getScreenHeight() {
		return DeviceUtils.kitKatOrLater ? realHeight : screenHeight;
	}

	public static int getBottomInset() {
		return DeviceUtils.kitKatOrLater ? bottomInset : 0;
	}

	public static boolean hasSoftNavigationBar() {
		// True when the real size exceeds the metrics size in either direction.
		return realHeight > screenHeight || realWidth > screenWidth;
	}
}
