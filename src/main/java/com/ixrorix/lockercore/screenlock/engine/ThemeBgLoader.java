package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.os.Message;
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

    @Override
    public final void run() {
        Context themeContext = ThemeManager.getInstance(owner.context.getApplicationContext()).getThemeContext();
        int id = AppUtils.getResourceId(themeContext, "drawable", "bg");
        owner.background = AppUtils.decodeSampledResource(themeContext.getResources(), id);
        CacheThemeEngine.currentBgSource = id;

        Object[] objet = new Object[]{view, owner.background, null};
        if (owner.background == null) objet[2] = owner.defaultBgLoader.getDrawable("bg");
        final Message obtainMessage = owner.imageHandler.obtainMessage();
        obtainMessage.obj = objet;
        obtainMessage.what = 2408;
        owner.imageHandler.sendMessage(obtainMessage);
    }
}
