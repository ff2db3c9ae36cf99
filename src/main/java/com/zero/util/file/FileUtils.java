/*
 * Thin java.io helpers for the external storage root: choose a storage directory, create a file
 * with its parent folders, overwrite it with bytes, read it back as a string, and delete it.
 * writeFile goes through createFile, so writing to a path whose folders don't exist yet creates
 * them first. IOExceptions are printed and become false or null rather than being thrown.
 */
package com.zero.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写工具
 */
public final class FileUtils {

	/** SD卡根目录 */
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Both paths are fixed once, when the class loads.
	 */
	public static final String BASE_PATH = ROOT_PATH;

	/** 存储目录：SD卡可用时为SD卡根目录，否则为应用的files目录 */
	public static String getStoragePath(Context context) {
		// Only the exact mounted state counts, so a read-only card also falls back to the internal
		// files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return ROOT_PATH;
		}
		return context.getFilesDir().getPath();
	}

	/** 创建文件（及其上级目录），已存在时不变 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// createNewFile leaves an existing file untouched, so the same File comes back either
			// way; after a failure it is still returned, whether or not it exists.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/** 写入文件，覆盖原有内容 */
	public static boolean writeFile(byte[] data, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(createFile(path));
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 读取文件内容，文件不存在或读取失败时返回 null */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decodes the bytes with the platform default charset.
			return out.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean deleteFile(String path) {
		// Gives false when nothing exists at the path, when it can't be removed, or when it is a
		// non-empty directory.
		return new File(path).delete();
	}
}
