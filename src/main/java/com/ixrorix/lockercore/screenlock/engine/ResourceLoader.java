/*
 * Resolves drawables by resource name against two contexts in turn and keeps each found drawable
 * in a per-instance map keyed by the name exactly as given. clear empties that map; release also
 * drops the context, after which getDrawable always returns null.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixrorix.lockercore.screenlock.theme.ThemeManager;

import java.util.HashMap;

/**
 * 按名称加载图片: 先在当前主题中找, 找不到再用本程序的资源. 加载过的图片会被缓存.
 * A name may carry a file extension ("bg.png"), which is dropped for the lookup.
 */
public final class ResourceLoader {
	private Context context;
	private HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

	public ResourceLoader(Context context) {
		this.context = context;
	}

	public final Drawable getDrawable(String name) {
		if (name == null || context == null) {
			return null;
		}
		Drawable drawable = cache.get(name);
		if (drawable == null) {
			String resName = name;
			// dot > 0 keeps a leading dot, so ".png" is looked up whole while "bg.png" becomes
			// "bg".
			int dot = resName.lastIndexOf('.');
			if (dot > 0) {
				resName = resName.substring(0, dot);
			}
			Context themeContext = ThemeManager.getInstance(context.getApplicationContext()).getThemeContext();
			drawable = load(themeContext, resName);
			if (drawable == null) {
				drawable = load(context, resName);
			}
			// Misses are not stored, so a name that resolves nowhere is looked up again on each
			// call.
			if (drawable != null) {
				cache.put(name, drawable);
			}
		}
		return drawable;
	}

	private static Drawable load(Context ctx, String name) {
		if (ctx == null) {
			return null;
		}
		try {
			int id = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
			return id != 0 ? ctx.getResources().getDrawable(id) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public final void clear() {
		cache.clear();
	}

	public final void release() {
		clear();
		context = null;
	}
}
