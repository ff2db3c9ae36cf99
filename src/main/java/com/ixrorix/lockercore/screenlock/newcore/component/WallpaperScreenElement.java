/*
 * Loads this element's lock-screen bitmap once, in the constructor, choosing the source from the
 * saved mBgType setting. Setting 0 loads the bundled default image sized to the scaled screen
 * variables. Settings 2 and 3 decode fixed files, and 4, used when the setting is unset, picks a
 * random entry from the selected background list. The random path stores its pick in mLastBg and
 * falls back to the bundled default whenever bitmap stays null.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingDataUtil;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;
import com.ixrorix.lockercore.screenlock.newcore.engine.NumberVariable;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.w3c.dom.Element;

/**
 * 自定义壁纸
 */
public final class WallpaperScreenElement extends ScreenElement {
	public WallpaperScreenElement(Element element, ScreenContext screenContext) {
		super(element, screenContext);
		
		// Only used to build the error message if a decode runs out of memory.
		String path = AdvanceConfig.getBasePath() + File.separator + "lock_wallpaper";
		try {
			// Values other than 0, 2, 3 and 4 leave bitmap unset.
			int whichWallpaper = LockerSetting.getInstance().getInt("mBgType", 4);
			if (whichWallpaper == 0) {
				NumberVariable widthVariable = new NumberVariable("screen_width",
						screenContext.variables);
				NumberVariable heightVariable = new NumberVariable("screen_height",
						screenContext.variables);
				int width = Math.round(scale(widthVariable.get().floatValue()));
				int height = Math.round(scale(heightVariable.get().floatValue()));
				bitmap = screenContext.engine.loadSkinBitmap("default_lock_wallpaper.jpg", width, height);
			} else if (whichWallpaper == 2) {
				bitmap = AppUtils.decodeSampledFile("/data/data/com.ixrorix.zerolocker/custombg.png");
			} else if (whichWallpaper == 3) {
				bitmap = AppUtils.decodeSampledFile("/data/data/com.ixrorix.zerolocker/golockbg.png");
			} else if (whichWallpaper == 4) {
				loadRandomWallpaper();
			}
		} catch (OutOfMemoryError error) {
			path = "fail to load lockscreen wallpaper: " + path;
			Log.e("WallpaperScreenElement", path);
			Log.e("WallpaperScreenElement", error.toString());
		}
	}
	
	private void loadRandomWallpaper() {
		ArrayList<String> lockerThemeList = SettingDataUtil.getSelectedBgList();
		int index;
		// An empty list leaves index 0 and falls through to the bundled default below.
		int size = lockerThemeList.size();
		Random random = new Random();
		// Pick a background different from the one shown last time
		if (size > 1) {
			// With mLastBg at 1 and three entries, draws repeat until they give 0 or 2; an mLastBg
			// outside the list range accepts the first draw.
			do {
				index = random.nextInt(size);
			} while (index == LockerSetting.getInstance().getInt("mLastBg", 0));
		} else {
			index = 0;
		}
		LockerSetting.getInstance().setInt("mLastBg", index);

		// Entries must be at least three characters long: the first three select the source type,
		// and the rest is a package name or a file path.
		String themeId = size > 0 ? lockerThemeList.get(index) : "000";
		String type = themeId.substring(0, 3);
		String value = themeId.substring(3);
		Resources resource = null;
		PackageManager PM = screenContext.context.getPackageManager();
		try {
			if ("501".equals(type)) {
				if (value.startsWith("com.ixrorix.zerolocker.another~")) {// 自带图片
					try {
						// The drawable name is everything after the first tilde, looked up in the
						// bundled app's own resources.
						int start = value.indexOf("~");
						String s = value.substring(start + 1);
						resource = PM.getResourcesForApplication("com.ixrorix.zerolocker");
						// index now holds a resource id; getIdentifier returns 0 when no such
						// drawable exists, and the catch below also sets 0.
						index = resource.getIdentifier(s, "drawable", "com.ixrorix.zerolocker");
					} catch (Exception e) {
						index = 0;
					}
				} else {
					resource = PM.getResourcesForApplication(value);
					index = resource.getIdentifier("bg", "drawable", value);
				}

				bitmap = AppUtils.decodeSampledResource(resource, index);
			} else if ("502".equals(type)) {
				bitmap = AppUtils.decodeSampledFile(value);
			}

		} catch (NameNotFoundException e2) {
			e2.printStackTrace();
		}

		// Also reached for an unknown type prefix or a failed package lookup.
		if (bitmap == null) {
			NumberVariable widthVariable = new NumberVariable("screen_width",
					screenContext.variables);
			NumberVariable heightVariable = new NumberVariable("screen_height",
					screenContext.variables);
			int width = Math.round(scale(widthVariable.get().floatValue()));
			int height = Math.round(scale(heightVariable.get().floatValue()));
			bitmap = screenContext.engine.loadSkinBitmap("default_lock_wallpaper.jpg", width, height);
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public float getMinWidth() {
		// Min and max width are the same value, so the element has a fixed width.
		return dataSource.getFloatWidth();
	}

	@Override
	public float getMaxWidth() {
		return dataSource.getFloatWidth();
	}

	@Override
	public float getMinHeight() {
		return dataSource.getMinHeight();
	}

	@Override
	public float getMaxHeight() {
		return dataSource.getMaxHeight();
	}
}
