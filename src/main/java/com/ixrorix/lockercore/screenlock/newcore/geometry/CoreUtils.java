/*
 * Unrelated static helpers that share no state; each one works only from the arguments it is
 * given, reading at most a Context or a BindingContext.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixrorix.lockercore.screenlock.newcore.engine.BindingContext;
import com.ixrorix.lockercore.screenlock.newcore.engine.NumberVariable;

public final class CoreUtils {
	/**
	 * Builds a NumberVariable from the expression and context and returns its value.
	 */
	public static double evaluateExpression(String expression, BindingContext context) {
		NumberVariable boundProperty = new NumberVariable(null, expression, context);
		return boundProperty.get();
	}

	/**
	 * Clamps both inputs to 0..255, then scales base by rgb/255 with rounding. For example, base
	 * 200 and rgb 128 gives round(100.39) = 100, and base 300 with rgb -5 gives 0.
	 */
	public static int blendAlpha(int base, int rgb) {
		int tempBase;
		int tempRgb;
		tempBase = 255;//use it for max value
		tempRgb = 255;
		if (base <= 255) {
			tempBase = base;
			if (base < 0) {
				tempBase = 0;
			}
		}

		if (rgb <= 255) {
			tempRgb = rgb;
			if (rgb < 0) {
				tempRgb = 0;
			}
		}

		return Math.round((float)tempBase * tempRgb / 255.0F);
	}

	/**
	 * Puts '_' plus the suffix before the first dot, so "bg.png" with "hd" gives "bg_hd.png". For
	 * a name without a dot, indexOf returns -1 and substring throws.
	 */
	public static String insertSuffix(String name, String suffix)
	{
		int i = name.indexOf('.');
		return new StringBuilder(name.substring(0, i)).append('_').append(suffix).append(name.substring(i)).toString();
	}


	public static int getStatusBarHeight(Context context)
	{
		// 25 is returned as-is when the reflective lookup fails; it is not scaled by screen
		// density.
		int height = 25;
		try
		{
			// Reads the internal status_bar_height resource id through reflection, then resolves
			// that id to pixels for this device's resources.
			Class dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenInstance = dimenClass.newInstance();
			int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
			int pixelSize = context.getResources().getDimensionPixelSize(resourceId);
			height = pixelSize;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return height;
	}

	public static void setNewCoreEnabled(Context context, boolean enabled) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("go_locker_isnewcore", enabled);
		// commit writes synchronously and blocks the caller until the value is stored.
		editor.commit();
	}

	/**
	 * Drops a trailing ".0" from Java's double text, so 3.0 becomes "3" and 2.5 stays "2.5".
	 * Exponent forms such as "1.0E10" do not end in ".0" and are returned unchanged.
	 */
	public static String trimTrailingZero(double value) {
		String temp = String.valueOf(value);
		if (temp.endsWith(".0")) {
			int k = temp.length() - 2;
			temp = temp.substring(0, k);
			return temp;
		} else {
			return temp;
		}
	}

}
