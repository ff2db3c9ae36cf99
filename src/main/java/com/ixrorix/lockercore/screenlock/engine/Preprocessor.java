package com.ixrorix.lockercore.screenlock.engine;

import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the first number with a unit (dp, dip, px) of a size expression into a plain number in dp.
 */
public final class Preprocessor {
	static final Pattern UNIT = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(dip|dp|px)\\b");

	public static String process(String expression) {
		Matcher m = UNIT.matcher(expression);
		if (!m.find()) {
			return expression;
		}
		String number = m.group(1);
		if (m.group(2).equals("px") && ScreenMetrics.density > 0) {
			number = String.valueOf(Float.parseFloat(number) / ScreenMetrics.density);
		}
		return expression.substring(0, m.start()) + number + expression.substring(m.end());
	}
}
