package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;

import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

/**
 * Decodes the theme's own "bg" drawable off the calling thread and posts message 2408 to the
 * controller's LockMessageHandler (as ThemeBgLoader does for the cached engine).
 */
final class ThemeBackgroundThread extends Thread {
    final LockScreenController owner;
    final ImageView view;

    ThemeBackgroundThread(LockScreenController controller, ImageView imageView) {
        owner = controller;
        view = imageView;
    }

    @Override
    public final void run() {
        Context themeContext = ThemeManager.getInstance(owner.context.getApplicationContext()).getThemeContext();
        int id = AppUtils.getResourceId(themeContext, "drawable", "bg");
        owner.wallpaper = AppUtils.decodeSampledResource(themeContext.getResources(), id);
        CacheThemeEngine.currentBgSource = id;

        Object[] objet = new Object[]{view, owner.wallpaper, null};
        if (owner.wallpaper == null) objet[2] = owner.iconLoader.getDrawable("bg");
        final Message obtainMessage = owner.messageHandler.obtainMessage();
        obtainMessage.obj = objet;
        obtainMessage.what = 2408;
        owner.messageHandler.sendMessage(obtainMessage);
    }
}
