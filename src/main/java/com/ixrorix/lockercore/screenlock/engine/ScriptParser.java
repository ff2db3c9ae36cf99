/*
 * Evaluates a size expression by recursive descent over the shared text and pos fields. evaluate
 * strips the units first, then parseSum handles + and -, parseProduct handles * / %, and
 * parseUnary handles signs, brackets and numbers, each level calling the next so that products
 * bind tighter than sums.
 */
package com.ixrorix.lockercore.screenlock.engine;

/**
 * Works out a theme's size expression: numbers (with a unit, see Preprocessor), + - * / %,
 * unary minus and brackets. A whole result is an Integer, any other a Float.
 */
public final class ScriptParser {
	private String text;
	private int pos;

	/**
	 * Synchronized because text and pos belong to the instance. Example: "(2+3)*1.5" gives Float
	 * 7.5, while "10/4*2" gives 5.0, returned as Integer 5.
	 */
	public synchronized Object evaluate(String expression) throws CommandException {
		// Each pass converts only the first unit, so the loop repeats until none is left.
		while (Preprocessor.UNIT.matcher(expression).find()) {
			expression = Preprocessor.process(expression);
		}
		text = expression;
		pos = 0;
		double result = parseSum();
		skipSpaces();
		if (pos < text.length()) {
			throw new CommandException("unexpected '" + text.charAt(pos) + "' in " + text);
		}
		// Division by zero yields infinity or NaN and is rejected here.
		if (Double.isNaN(result) || Double.isInfinite(result)) {
			throw new CommandException("no value for " + text);
		}
		if (result == Math.rint(result)) {
			return Integer.valueOf((int) result);
		}
		return Float.valueOf((float) result);
	}

	private double parseSum() throws CommandException {
		double value = parseProduct();
		while (true) {
			if (take('+')) {
				value += parseProduct();
			} else if (take('-')) {
				value -= parseProduct();
			} else {
				return value;
			}
		}
	}

	private double parseProduct() throws CommandException {
		double value = parseUnary();
		while (true) {
			if (take('*')) {
				value *= parseUnary();
			} else if (take('/')) {
				value /= parseUnary();
			} else if (take('%')) {
				value %= parseUnary();
			} else {
				return value;
			}
		}
	}

	private double parseUnary() throws CommandException {
		if (take('-')) {
			return -parseUnary();
		}
		if (take('+')) {
			return parseUnary();
		}
		if (take('(')) {
			double value = parseSum();
			if (!take(')')) {
				throw new CommandException("missing ')' in " + text);
			}
			return value;
		}
		skipSpaces();
		int start = pos;
		// Only digits and dots are taken; "1.2.3" fails parseDouble, and an empty run, as after
		// the '+' in "3+", gives the bad-number error.
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
			pos++;
		}
		try {
			return Double.parseDouble(text.substring(start, pos));
		} catch (NumberFormatException e) {
			throw new CommandException("bad number at " + start + " in " + text);
		}
	}

	private boolean take(char c) {
		skipSpaces();
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}
}
