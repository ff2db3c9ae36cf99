/*
 * Replaces the first run of year, month and day letters in a date pattern with the user's chosen
 * date format, keeping the rest of the pattern. The pattern comes back unchanged when it is null,
 * has no such run, or the setting is null or "default".
 */
package com.ixrorix.lockercore.screenlock.util;

import android.content.Context;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户在设置中选的日期格式 (如 "yyyy-MM-dd") 替换主题格式中的年月日部分, 其余部分 (星期等) 保留.
 */
public final class DateFormatUtils {
	/**
	 * Matches y, M and d letters joined by dashes, slashes, dots, spaces or 年月日, plus one trailing
	 * 年月日. For "EEEE, MMM d" the match is "MMM d", so a setting of "yyyy/MM/dd" yields "EEEE,
	 * yyyy/MM/dd".
	 */
	private static final Pattern DATE_PART = Pattern.compile("[yMd]+([-/. 年月日]*[yMd]+)*[年月日]?");

	public static String format(Context context, String format) {
		String userFormat = LockerSetting.getInstance().getString("mDateFormat", "default");
		if (format == null || userFormat == null || "default".equals(userFormat)) {
			return format;
		}
		Matcher m = DATE_PART.matcher(format);
		if (!m.find()) {
			return format;
		}
		return format.substring(0, m.start()) + userFormat + format.substring(m.end());
	}
}
