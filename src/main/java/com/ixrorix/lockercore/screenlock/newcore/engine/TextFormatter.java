/*
 * Splits an argument list such as "(@a.b, 10)" into formatters. Tokens that start with @ become
 * ValueRef lookups, and all other tokens must parse as a Dimension. format evaluates one argument
 * against a BindingContext.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.util.Log;

import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;

import java.util.ArrayList;

/**
 * 字符串表达式
 *
 */
abstract class TextFormatter {

	public abstract Object format(BindingContext map);

	public static TextFormatter[] parse(String expression) {
		ArrayList<TextFormatter> args = new ArrayList<TextFormatter>();
		int index = 0;
		int last = 0;
		int length = expression.length();
		while (index < length) {
			char c = expression.charAt(index);
			boolean done = false;
			if (c == ',') {
				TextFormatter arg = parseToken(expression.substring(last, index));
				if (arg != null) {
					args.add(arg);
				}
				last = index + 1;
				done = true;
			}
			if (c == '(') {
				last++;
				done = true;
			}
			if (c == ')') {
				TextFormatter arg = parseToken(expression.substring(last, index));
				if (arg != null) {
					args.add(arg);
				}
				last = index + 1;
				done = true;
			}
			index++;
			if (index == length) {
				if (!done) {
					TextFormatter arg = parseToken(expression.substring(last, index));
					if (arg != null) {
						args.add(arg);
					}
				}
			}
		}
		TextFormatter[] array = new TextFormatter[args.size()];
		return args.toArray(array);
	}

	private static TextFormatter parseToken(String token) {
		TextFormatter result;
		String s = token.trim();
		if (s.startsWith("@")) {
			String refPath = s.substring(1);
			ValueRef valueRef = new ValueRef(refPath);
			result = new ValueRefFormatter(valueRef);
		} else {
			// constants only support dimension
			Dimension dimension = Dimension.parse(s);
			if (dimension == null) {
				Log.e("TextFormatter", "invalid parameter expression:" + token);
				result = null;
			} else {
				result = new DimensionFormatter(dimension);
			}
		}
		return result;
	}

}
