/*
 * Wraps one SharedPreferences file opened by name in private mode; with a null context both fields
 * stay null and reads fall back to defaults. The constructor creates a single Editor that
 * getEditor hands out each time, so changes made through separate calls collect in it until the
 * caller commits them.
 */
package com.ixrorix.zerolocker.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param preferenceName
	 *            创建或打开一个文件，用于存放键值数据，文件名由preferenceName指定
	 */
	public PreferenceHelper(Context context, String preferenceName) {
		if (context != null) {
			preferences = context.getSharedPreferences(preferenceName,
					Context.MODE_PRIVATE);
			editor = preferences.edit();
		}
	}

	/**
	 * 获取 Editor
	 * 
	 * @return Editor
	 */
	public final SharedPreferences.Editor getEditor() {
		// Returns null when the helper was built with a null context.
		SharedPreferences.Editor editor = null;
		if (this.editor != null) {
			editor = this.editor;
		} else if (preferences != null) {
			editor = preferences.edit();
		}
		return editor;
	}

	/**
	 * @param key
	 * @return 键对应的值, 默认为 true
	 */
	public final boolean getBoolean(String key) {
		// A null context also yields true, without reading any file.
		boolean value = true;
		if (preferences != null) {
			value = preferences.getBoolean(key, true);
		}
		return value;
	}
}
