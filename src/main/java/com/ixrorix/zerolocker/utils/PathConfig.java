/*
 * Holds storage paths computed when the class first loads: rootPath comes from the application
 * context, and logPath is a fixed subfolder of the FileUtils base path.
 */
package com.ixrorix.zerolocker.utils;

import com.zero.util.file.FileUtils;
import com.ixrorix.zerolocker.application.LockerApplication;

public final class PathConfig {
    public final static String rootPath = FileUtils.getStoragePath(LockerApplication.getAppContext());
    public final static String logPath = FileUtils.BASE_PATH + "/zerolocker/log/";

	public static String getRootDir() {
		return null;
	}
}
