package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.text.TextUtils;

import java.util.IllegalFormatException;

/**
 * Text that is either literal, read from a referenced value, or built with
 * String.format from a format string and bound arguments.
 * 
 */
public final class FormattedText {

	/**
	 * Construct Formatted text. e.g. "qwer" -> literal "qwer"; "@asdf" ->
	 * text read from the referenced value "asdf"; "@@qwer" -> literal "@qwer".
	 * 
	 * @param literal
	 */
	public FormattedText(String literal) {
		// Empty format string and args, so resolveText yields only the literal or referenced text.
		this(literal, "", "");
	}

	/**
	 * literal and formatString must not be null, since startsWith is called on both.
	 */
	public FormattedText(String literal, String formatString,
			String formatArgs) {
		mLiteral = literal;

		// One leading @ marks a reference; a doubled @@ keeps one @ as literal text, e.g. "@@a"
		// gives "@a".
		if (mLiteral.startsWith("@")) {
			mLiteral = mLiteral.substring(1);
			if (!mLiteral.startsWith("@")) {
				mTextRef = new ValueRef(mLiteral);
				mLiteral = "";
			}
		}

		mFormatString = formatString;
		// Same @ rule for the format string; a referenced format is read in resolveFormat.
		if (mFormatString.startsWith("@")) {
			mFormatString = mFormatString.substring(1);
			if (!mFormatString.startsWith("@")) {
				mFormatRef = new ValueRef(mFormatString);
				mFormatString = "";
			}
		}

		// Argument slots are allocated once and refilled on every resolveText call.
		if (!TextUtils.isEmpty(formatArgs)) {
			mBindings = TextFormatter.parse(formatArgs);

			if (mBindings != null)
				mValues = new Object[mBindings.length];

		}
	}

	/**
	 * @param context
	 *            context
	 * @return format string value
	 */
	public String resolveFormat(BindingContext context) {
		String result = mFormatString;

		if (mFormatRef != null) {
			// The PrefValue is created on first use and reused; section and key are read only
			// once.
			if (mCachedFormat == null) {
				final String section = mFormatRef.getSection();
				final String key = mFormatRef.getKey();
				mCachedFormat = new PrefValue(section, key, context);
			}

			result = mCachedFormat.getValue();
		}

		return result;
	}

	/**
	 * @param context
	 * @return formatted text value
	 */
	public String resolveText(BindingContext context) {
		String format = resolveFormat(context);

		// A format with bindings wins over the text; on a format error it falls back to the
		// referenced text or literal.
		if (!TextUtils.isEmpty(format) && mBindings != null) {

			for (int i = 0; i < mBindings.length; ++i) {
				final Object result = mBindings[i].format(context);
				mValues[i] = result;
			}

			try {
				return String.format(format, mValues);
			} catch (IllegalFormatException e) {
				final String msg = "Format error: " + format;
			}
		}

		if (mTextRef != null) {
			if (mCachedText == null) {
				final String section = mTextRef.getSection();
				final String key = mTextRef.getKey();
				mCachedText = new PrefValue(section, key, context);
			}

			return mCachedText.getValue();
		}

		return mLiteral;
	}

	/** literal text; used when mTextRef is null */
	private String mLiteral;
	private ValueRef mTextRef;
	private PrefValue mCachedText;
	/**
	 * format argument bindings
	 */
	private TextFormatter[] mBindings;
	private Object[] mValues;

	private String mFormatString;
	private ValueRef mFormatRef;
	private PrefValue mCachedFormat;
}
