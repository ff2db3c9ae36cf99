/*
 * Thin wrapper that builds one CalendarFormatCore from the context and forwards each format call
 * to it.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import android.content.Context;

import java.util.Calendar;

public final class CalendarFormatter {
	private CalendarFormatCore formatter = null;

	public CalendarFormatter(Context context) {
		this.formatter = new CalendarFormatCore(context);
	}

	public final String format(Calendar calendar) {
		return this.formatter.format(calendar);
	}
}
