/*
 * Caches drawables by resource id in one shared instance: loadIcon returns the stored drawable or
 * loads and stores it, so callers asking for the same id get the same object until release empties
 * the map.
 */
package com.ixrorix.zerolocker.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the icons the lock themes load, by resource id, until release().
 */
public final class IconLoader {
	private static IconLoader instance;
	private final Map<Integer, Drawable> icons = new HashMap<Integer, Drawable>();

	public static synchronized IconLoader getInstance() {
		if (instance == null) {
			instance = new IconLoader();
		}
		return instance;
	}

	public synchronized Drawable loadIcon(Resources res, int id) {
		Drawable icon = icons.get(id);
		if (icon == null) {
			icon = res.getDrawable(id);
			icons.put(id, icon);
		}
		return icon;
	}

	public synchronized void release() {
		icons.clear();
	}
}
