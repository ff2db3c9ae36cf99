/*
 * Filename filter that keeps entries whose text after the last dot is exactly "apk",
 * case-sensitively. A name with no dot is compared whole, so a file named just apk also passes.
 */
package com.ixrorix.lockercore.screenlock.util.apk;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts files ending with .apk
 */
final class ApkFileFilter implements FilenameFilter {
	private Pattern pattern = Pattern.compile("apk");
	@Override
	public final boolean accept(File dir, String filename) {
		File file = new File(filename);
		filename = file.getName();
		String suffix = filename.substring(filename.lastIndexOf(".") + 1);
		Matcher matcher = pattern.matcher(suffix);
		return matcher.matches();
	}
}
