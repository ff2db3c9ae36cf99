package com.ixrorix.lockercore.screenlock.engine;

import android.widget.ImageView;

/**
 * Loads the theme's own "bg" drawable for the controller, as ThemeBgLoader does for the cached
 * engine.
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
        owner.wallpaper = ThemeBgLoader.decodeThemeBg(owner.context);
        BackgroundImageHandler.post(owner.messageHandler, view, owner.wallpaper, owner.iconLoader);
    }
}
