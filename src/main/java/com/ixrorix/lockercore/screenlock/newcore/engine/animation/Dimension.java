/*
 * A recursive-descent parser builds a tree of Node objects once, and the tree is evaluated against
 * a BindingContext on each read, so results follow the variables as they change. Each Node can
 * give a number, a text, whether it is a string and whether it is still waiting for a value. Sums
 * are parsed above products, which are parsed above unary terms, so "2+3*4" gives 14. Evaluating a
 * variable looks up its slot and creates it if it is missing, so reading an expression can add new
 * empty variables to the context.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine.animation;

import android.text.TextUtils;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.newcore.engine.BindingContext;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;

/**
 * An expression over the theme's variables: numbers, #name (a number variable), @name (a string
 * variable), 'text', + - * / %, unary minus and brackets. A number variable without a value
 * counts as 0. A '+' with a string on either side joins the texts.
 */
public final class Dimension {

	private interface Node {
		double value(BindingContext context);

		String text(BindingContext context);

		boolean isString();

		boolean isConstant(BindingContext context);
	}

	private final Node root;

	private Dimension(Node root) {
		this.root = root;
	}

	/**
	 * Returns null for an empty or malformed expression.
	 */
	public static Dimension parse(String expression) {
		if (TextUtils.isEmpty(expression)) {
			return null;
		}
		try {
			Parser parser = new Parser(expression);
			Node node = parser.parseSum();
			parser.skipSpaces();
			// After parsing, leftover text is an error, e.g. "1 2" stops after "1" with "2" left
			// over.
			if (parser.pos < expression.length()) {
				throw new IllegalArgumentException("unexpected '" + expression.charAt(parser.pos) + "'");
			}
			return new Dimension(node);
		} catch (IllegalArgumentException e) {
			Log.e("Dimension", "bad expression " + expression + ": " + e.getMessage());
			return null;
		}
	}

	public double evaluate(BindingContext context) {
		return root.value(context);
	}

	public String evaluateText(BindingContext context) {
		return root.text(context);
	}

	/**
	 * True when the expression has no value yet: it reads a number variable that holds none.
	 */
	public boolean isConstant(BindingContext context) {
		return root.isConstant(context);
	}

	private static final class Parser {
		private final String text;
		int pos;

		Parser(String text) {
			this.text = text;
		}

		void skipSpaces() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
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

		/**
		 * Loops instead of recursing on the right, so operators group to the left: "8-3-2" is
		 * (8-3)-2 = 3.
		 */
		Node parseSum() {
			Node node = parseProduct();
			while (true) {
				if (take('+')) {
					node = new Binary('+', node, parseProduct());
				} else if (take('-')) {
					node = new Binary('-', node, parseProduct());
				} else {
					return node;
				}
			}
		}

		private Node parseProduct() {
			Node node = parseUnary();
			while (true) {
				if (take('*')) {
					node = new Binary('*', node, parseUnary());
				} else if (take('/')) {
					node = new Binary('/', node, parseUnary());
				} else if (take('%')) {
					node = new Binary('%', node, parseUnary());
				} else {
					return node;
				}
			}
		}

		private Node parseUnary() {
			if (take('-')) {
				// Unary minus is built as 0 minus the operand and recurses, so "--3" gives 3.
				return new Binary('-', new Constant(0), parseUnary());
			}
			if (take('(')) {
				Node node = parseSum();
				if (!take(')')) {
					throw new IllegalArgumentException("missing ')'");
				}
				return node;
			}
			if (take('#')) {
				return new Variable(name(), false);
			}
			if (take('@')) {
				return new Variable(name(), true);
			}
			if (take('\'')) {
				// A literal runs to the next quote with no escapes, so a quote cannot appear
				// inside one.
				int end = text.indexOf('\'', pos);
				if (end < 0) {
					throw new IllegalArgumentException("missing '");
				}
				String literal = text.substring(pos, end);
				pos = end + 1;
				return new Literal(literal);
			}
			int start = pos;
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
				pos++;
			}
			if (start == pos) {
				throw new IllegalArgumentException(pos < text.length() ? "unexpected '" + text.charAt(pos) + "'" : "missing operand");
			}
			return new Constant(Double.parseDouble(text.substring(start, pos)));
		}

		private String name() {
			int start = pos;
			// Dots are allowed, so "#Wifi.state" reads the key "Wifi.state", which matches a
			// variable registered with group "Wifi" and name "state".
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '.')) {
				pos++;
			}
			if (start == pos) {
				throw new IllegalArgumentException("missing variable name");
			}
			return text.substring(start, pos);
		}
	}

	private static final class Constant implements Node {
		private final double value;

		Constant(double value) {
			this.value = value;
		}

		public double value(BindingContext context) {
			return value;
		}

		public String text(BindingContext context) {
			// A number used as text goes through the loader's formatDouble, the same way as every
			// other numeric node.
			return LockScreenResourceLoader.formatDouble(value);
		}

		public boolean isString() {
			return false;
		}

		public boolean isConstant(BindingContext context) {
			return false;
		}
	}

	private static final class Literal implements Node {
		private final String literal;

		Literal(String literal) {
			this.literal = literal;
		}

		public double value(BindingContext context) {
			// A literal used as a number is parsed, and text that is not a number counts as 0.
			return toNumber(literal);
		}

		public String text(BindingContext context) {
			return literal;
		}

		public boolean isString() {
			return true;
		}

		public boolean isConstant(BindingContext context) {
			return false;
		}
	}

	private static final class Variable implements Node {
		private final String name;
		private final boolean string;

		Variable(String name, boolean string) {
			this.name = name;
			this.string = string;
		}

		public double value(BindingContext context) {
			if (string) {
				return toNumber(context.get(context.indexOf(null, name)));
			}
			Double value = context.getValue(context.register(null, name));
			return value == null ? 0 : value.doubleValue();
		}

		public String text(BindingContext context) {
			if (string) {
				return context.get(context.indexOf(null, name));
			}
			return LockScreenResourceLoader.formatDouble(value(context));
		}

		public boolean isString() {
			return string;
		}

		public boolean isConstant(BindingContext context) {
			// Only an unset number variable reports true; string variables and literals never do.
			return !string && context.getValue(context.register(null, name)) == null;
		}
	}

	private static final class Binary implements Node {
		private final char op;
		private final Node left;
		private final Node right;

		Binary(char op, Node left, Node right) {
			this.op = op;
			this.left = left;
			this.right = right;
		}

		public double value(BindingContext context) {
			// Both sides are always evaluated; division by zero follows double rules and gives
			// Infinity or NaN, not an exception.
			double a = left.value(context);
			double b = right.value(context);
			switch (op) {
			case '+':
				return a + b;
			case '-':
				return a - b;
			case '*':
				return a * b;
			case '/':
				return a / b;
			// The parser builds Binary only with + - * / %, so this default branch handles only
			// '%'.
			default:
				return a % b;
			}
		}

		public String text(BindingContext context) {
			if (isString()) {
				// Joins only for '+', e.g. 'a'+1 gives "a" followed by the formatted 1; "'a'*2" is
				// numeric and gives 0.
				return left.text(context) + right.text(context);
			}
			return LockScreenResourceLoader.formatDouble(value(context));
		}

		public boolean isString() {
			return op == '+' && (left.isString() || right.isString());
		}

		public boolean isConstant(BindingContext context) {
			return left.isConstant(context) || right.isConstant(context);
		}
	}

	private static double toNumber(String text) {
		try {
			return Double.parseDouble(text);
		} catch (Exception e) {
			return 0;
		}
	}
}
