/*
 * Converts a Gregorian instant into lunar month and day text. The month comes from a fixed table
 * with a leap prefix, and the day from dayName. The Context argument is not kept.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;

/**
 * Lunar date of a day, e.g. "正月初一" or "闰二月十五", worked out by the SDK's ChineseCalendar.
 */
public final class CalendarFormatCore {
	private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	public CalendarFormatCore(Context context) {
	}

	public final String format(Calendar calendar) {
		ChineseCalendar lunar = new ChineseCalendar();
		// Uses the same time-zone ID as the given calendar, so the lunar day matches that
		// calendar's local day rather than the device default.
		lunar.setTimeZone(TimeZone.getTimeZone(calendar.getTimeZone().getID()));
		lunar.setTimeInMillis(calendar.getTimeInMillis());
		// The ChineseCalendar MONTH field starts at 0, so index 0 selects the first entry of
		// MONTHS.
		int month = lunar.get(ChineseCalendar.MONTH);
		int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
		return leap + MONTHS[month] + "月" + dayName(day);
	}

	private static String dayName(int day) {
		// Day 7 gives "初七", day 15 "十五", day 23 "廿三", and 20 and 30 have their own fixed forms.
		if (day <= 10) {
			return "初" + DIGITS[day - 1];
		}
		if (day < 20) {
			return "十" + DIGITS[day - 11];
		}
		if (day == 20) {
			return "二十";
		}
		if (day < 30) {
			return "廿" + DIGITS[day - 21];
		}
		return "三十";
	}
}
