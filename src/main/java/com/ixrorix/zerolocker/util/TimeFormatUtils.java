package com.ixrorix.zerolocker.util;

import android.content.Context;
import android.provider.Settings;

/**
 * @Description 时间格式工具类
 */
public final class TimeFormatUtils {

	/**
	 * @Description 判断系统是否使用24小时制
	 * @param context
	 * @return true 24小时制， false 12小时制
	 */
	public static boolean is24HourFormat(Context context) {
		// Anything other than exactly "24", including an unset setting or a null context, is
		// reported as 12-hour.
		String value = context == null ? "" : Settings.System.getString(
				context.getContentResolver(), Settings.System.TIME_12_24);

		return "24".equals(value);
	}
}
