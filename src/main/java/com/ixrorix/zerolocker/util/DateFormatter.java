/*
 * Expands a date template into text. format puts the Date into a GregorianCalendar in the default
 * time zone and hands it to formatWithCalendar, which scans runs of equal letters and replaces
 * each known run in place within a SpannableStringBuilder. skipQuotes unwraps quoted text so it is
 * passed over, padNumber zero-pads numbers, and weekday names come from the caller's Context
 * resources, so the Context must be non-null whenever the template contains E. A Spanned template
 * yields a SpannedString; any other template yields a plain String.
 */
package com.ixrorix.zerolocker.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateUtils;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 格式化时间为指定格式
 */
public final class DateFormatter {

	private static final Object lock = new Object();

	/**
	 * Indexed by Calendar.AM_PM, which is 0 for AM and 1 for PM; the markers are fixed text and
	 * are not localized.
	 */
	private static final String[] amPmMarkers = new String[] { "AM", "PM" };
	/**
	 * Indexed by DAY_OF_WEEK minus 1, so the order must start at Sunday to match Calendar.SUNDAY
	 * == 1.
	 */
	private static final int longWeekdayRes[] = { R.string.day_of_week_long_sunday,
			R.string.day_of_week_long_monday, R.string.day_of_week_long_tuesday,
			R.string.day_of_week_long_wednesday, R.string.day_of_week_long_thursday,
			R.string.day_of_week_long_friday, R.string.day_of_week_long_saturday };

	/**
	 * Same Sunday-first order as longWeekdayRes; it is used for runs of fewer than four E letters.
	 */
	private static final int mediumWeekdayRes[] = { R.string.day_of_week_medium_sunday,
			R.string.day_of_week_medium_monday, R.string.day_of_week_medium_tuesday,
			R.string.day_of_week_medium_wednesday, R.string.day_of_week_medium_thursday,
			R.string.day_of_week_medium_friday, R.string.day_of_week_medium_saturday };

	/**
	 * This method formats the specified date as per the specified pattern. The date
	 * must not be null.
	 * 
	 * @param template The pattern to use to format the date.
	 * @param date The date to format.
	 * @return The specified date formated as per the specified pattern.
	 */
	public static final CharSequence format(CharSequence template, Date date, Context context) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		return formatWithCalendar(template, c, context);
	}

	private static CharSequence formatWithCalendar(CharSequence inTemplate, Calendar c,
			Context context) {
		SpannableStringBuilder tmpl = new SpannableStringBuilder(inTemplate);
		int count;
		String replacement;
		// len tracks the builder's current length, not the input's, and is reset after every
		// replacement or quote removal because those change the length.
		int len = inTemplate.length();
		int i = 0;
		while (i < len) {
			char c2 = tmpl.charAt(i);
			if (c2 == '\'') {
				// skipQuotes deletes the quote characters and returns how many literal characters
				// remain, so i jumps over the literal text unchanged.
				count = skipQuotes(tmpl, i, len);
				len = tmpl.length();
				i += count;
				continue;
			} else {
				int countPos = i;
				// Measures the run of identical letters; for example "MMMM" gives count 4, which
				// selects the long month name.
				while (countPos < len && tmpl.charAt(countPos) == c2) {
					countPos++;
				}
				count = countPos - i;
			}

			// A letter with no case below leaves replacement null, and its run is copied through
			// unchanged.
			replacement = null;
			switch (c2) {
			case 'A':
				replacement = amPmMarkers[c.get(Calendar.AM_PM)];
				break;

			case 'E':

				int num = c.get(Calendar.DAY_OF_WEEK);
				int[] map;
				// Four or more E letters give the long weekday name and fewer give the medium one;
				// res only chooses between the two tables.
				int res = count < 4 ? 20 : 10;
				switch (res) {
				case 10:
					map = longWeekdayRes;
					break;
				case 20:
					map = mediumWeekdayRes;
					break;
				default:
					map = mediumWeekdayRes;
					break;
				}

				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so num - 1 indexes the tables; for
				// example Wednesday is 4 and maps to index 3.
				replacement = context.getResources().getString(map[num - 1]);
				break;

			case 'M':
				int mon = c.get(Calendar.MONTH);
				// Three letters give the medium month name and four or more the long one; one or
				// two letters give the number padded to the run length, so March prints as 3 for
				// "M" and as 03 for "MM".
				if (count >= 4) {
					replacement = DateUtils.getMonthString(mon, DateUtils.LENGTH_LONG);
				} else if (count == 3) {
					replacement = DateUtils.getMonthString(mon, DateUtils.LENGTH_MEDIUM);
				} else {
					// Calendar.JANUARY == 0, so add 1 to mon.
					replacement = padNumber(mon + 1, count);
				}
				break;

			case 'a':
				replacement = amPmMarkers[c.get(Calendar.AM_PM)];
				break;

			case 'd':
				replacement = padNumber(c.get(Calendar.DAY_OF_MONTH), count);
				break;

			case 'h': {
				// Calendar.HOUR runs from 0 to 11, so noon and midnight are shown as 12, giving a
				// 12-hour clock from 1 to 12.
				int hours = c.get(Calendar.HOUR);
				if (hours == 0)
					hours = 12;
				replacement = padNumber(hours, count);
				break;
			}

			case 'k':
				// HOUR_OF_DAY gives 0 to 23, so k here is a 24-hour field that starts at 0.
				replacement = padNumber(c.get(Calendar.HOUR_OF_DAY), count);
				break;

			case 'm':
				replacement = padNumber(c.get(Calendar.MINUTE), count);
				break;

			case 's':
				replacement = padNumber(c.get(Calendar.SECOND), count);
				break;
			case 'z':
				TimeZone tz = c.getTimeZone();
				if (count < 2) {
					// A single z builds a numeric offset from the zone and daylight offsets in
					// milliseconds; for example -18000000 becomes -18000 seconds and sign -, then
					// 5 hours and 0 minutes, printed as -0500.
					int offset = c.get(Calendar.DST_OFFSET) + c.get(Calendar.ZONE_OFFSET);
					StringBuilder sb = new StringBuilder();

					offset /= 1000;
					if (offset < 0) {
						sb.insert(0, "-");
						offset = -offset;
					} else {
						sb.insert(0, "+");
					}

					int hours = offset / 3600;
					int minutes = (offset % 3600) / 60;
					sb.append(padNumber(hours, 2));
					sb.append(padNumber(minutes, 2));
					replacement = sb.toString();
				} else {
					// Two or more z letters show the zone's short display name, using the daylight
					// form whenever the calendar's DST offset is non-zero.
					boolean daylight = c.get(Calendar.DST_OFFSET) != 0;
					replacement = tz.getDisplayName(daylight, TimeZone.SHORT);
				}
				break;
			case 'y':
				int year = c.get(Calendar.YEAR);
				// One or two y letters give the last two digits padded to two places, so 2005
				// gives 05; three or more give the full year.
				if (count <= 2) {
					replacement = padNumber(year % 100, 2);
				} else {
					replacement = String.valueOf(year);
				}
				break;
			}

			if (replacement != null) {
				// Advancing i by the replacement's length rather than the run's keeps the scan
				// past the inserted text, so letters in it are never read as fields.
				tmpl.replace(i, i + count, replacement);
				i += replacement.length();
				len = tmpl.length();
			} else {
				i += count;
			}
		}

		// Returning an immutable copy rather than a String keeps any spans carried over from the
		// template.
		if (inTemplate instanceof Spanned) {
			return new SpannedString(tmpl);
		}

		return tmpl.toString();
	}

	/**
	 * Called with start on a quote. A doubled quote becomes one literal quote and returns 1.
	 * Otherwise the opening quote is deleted, characters are passed up to the closing quote, and
	 * that quote is deleted too; the result counts the literal characters left, so 'at' leaves at
	 * and returns 2. Without a closing quote, the rest of the template is literal.
	 */
	private static final int skipQuotes(SpannableStringBuilder tmpl, int start, int len) {
		if ((start + 1 < len) && (tmpl.charAt(start + 1) == '\'')) {
			tmpl.delete(start, start + 1);
			return 1;
		} else {
			int count = 0;
			tmpl.delete(start, start + 1);
			// len is decremented after each deletion so the loop bound matches the shortened
			// builder.
			--len;
			while (start < len) {
				char c = tmpl.charAt(start);
				if (c == '\'') {
					// a pair of single quotes stands for one literal quote
					if ((start + 1 < len) && (tmpl.charAt(start + 1) == '\'')) {
						tmpl.delete(start, start + 1);
						--len;
						count++;
						++start;
						continue;
					}
					tmpl.delete(start, start + 1);
					return count;
				}
				start++;
				count++;
			}
			return count;
		}
	}

	/**
	 * Left-pads with zeros to size characters and returns longer values whole; for example
	 * padNumber(7, 2) gives 07 and padNumber(123, 2) gives 123.
	 */
	private static final String padNumber(int num, int size) {
		String val = String.valueOf(num);
		if (val.length() < size) {
			char[] buf = new char[size];
			for (int i = 0; i < size; ++i) {
				buf[i] = '0';
			}
			val.getChars(0, val.length(), buf, size - val.length());
			val = new String(buf);
		}
		return val;
	}

}
