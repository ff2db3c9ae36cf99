package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

/**
 * Decodes the theme's own "bg" drawable off the calling thread and posts message 2408, as
 * CustomBgLoader does for the custom file.
 */
final class ThemeBgLoader extends Thread {
    final CacheThemeEngine owner;
    final ImageView view;

    ThemeBgLoader(CacheThemeEngine cacheThemeEngine, ImageView imageView) {
        owner = cacheThemeEngine;
        view = imageView;
    }

    /** The current theme's "bg" drawable as a bitmap, or null; notes it as currentBgSource. */
    static Bitmap decodeThemeBg(Context context) {
        Context themeContext = ThemeManager.getInstance(context.getApplicationContext()).getThemeContext();
        int id = AppUtils.getResourceId(themeContext, "drawable", "bg");
        CacheThemeEngine.currentBgSource = id;
        return AppUtils.decodeSampledResource(themeContext.getResources(), id);
    }

    @Override
    public final void run() {
        owner.background = decodeThemeBg(owner.context);
        BackgroundImageHandler.post(owner.imageHandler, view, owner.background, owner.defaultBgLoader);
    }
}
