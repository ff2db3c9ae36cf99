package com.ixrorix.zerolocker.weather.util;

import android.content.Context;

import java.util.Locale;

/**
 * The language sent to the weather server.
 */
public final class LanguageUtils
{
	/**
	 * The context's language and country, e.g. "en_US"; the language alone when no country is set.
	 */
	public static String getLanguage(Context context)
	{
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		return country.length() > 0 ? locale.getLanguage() + "_" + country : locale.getLanguage();
	}
}
