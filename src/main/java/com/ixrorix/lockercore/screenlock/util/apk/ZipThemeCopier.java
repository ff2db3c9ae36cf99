/*
 * Copies a downloaded theme file into the built-in theme directory under a name built from its
 * package. copyThemeFile builds the target name and copyFile does the copy. The copy streams the
 * source in 8 KB chunks, removes an empty or partial target on failure, and reports success as a
 * boolean.
 */
package com.ixrorix.lockercore.screenlock.util.apk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ZipThemeCopier {
	
	/**
	 * 把defaultPath处的主题文件拷贝到内置开屏主题包路径下，按包名命名为internal_zip_theme_xxx.apk
	 * @param defaultPath 源主题文件路径
	 * @param packageName 主题包包名
	 * @return 拷贝成功返回true
	 */
	public static boolean copyThemeFile(String defaultPath, String packageName) {
		// Keeps only the last package segment. With no dot, lastIndexOf gives -1 and the whole
		// name is used.
		String packageStr = packageName.substring(packageName.lastIndexOf(".") + 1);
		packageStr = "internal_zip_theme_"+packageStr+".apk";
		return copyFile(defaultPath, ThemeApkManager.ThemeDir, packageStr);
	}
	
	/**
	 * @param srcPath
	 * @param destPath ends with "/"
	 * @param fileName
	 * @return
	 */
	private static boolean copyFile(String srcPath, String destPath, String fileName) {
		boolean result = true;
		
        File desFile = new File(destPath + fileName);
        // An existing target counts as success without copying, so a changed source never replaces
        // an earlier copy.
        if (desFile.exists()) {
            return true;
        }
        
		File dir = new File(destPath);
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		desFile = new File(destPath + fileName);
		if (desFile.exists()) {
		    try {
		    	desFile.delete();
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	return false;
		    }
		}

		FileOutputStream output = null;
		try {
			desFile.createNewFile();
			output = new FileOutputStream(desFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		final int BUFFER_SIZE = 8192;
		byte[] buffer = new byte[BUFFER_SIZE];
		File srcFile = new File(srcPath);
		// The target was already created above, so it is closed and deleted before failure is
		// reported.
		if (!srcFile.exists()) {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			desFile.delete();
			return false;
		}
		
		InputStream fis = null;
		try {
			fis = new FileInputStream(srcFile);
			while (true) {
				int n = fis.read(buffer);
				// read returns -1 at end of stream, and zero is handled the same way.
				if (n <= 0) {
					break;
				}
				output.write(buffer, 0, n);
			}
		} catch (Exception e) {
			// Failure is only recorded here. The streams are closed first, and the partial target
			// is deleted afterwards.
			result = false;
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
		        e.printStackTrace();
		    }
		}
		
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!result) {
			try {
				desFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
