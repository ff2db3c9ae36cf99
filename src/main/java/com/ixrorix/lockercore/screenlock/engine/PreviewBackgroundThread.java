package com.ixrorix.lockercore.screenlock.engine;

import android.widget.ImageView;

import com.ixrorix.lockercore.screenlock.util.AppUtils;

/**
 * Decodes a background file (the custom one by default) off the calling thread into the
 * controller's wallpaper and posts it to the controller's handler, as CustomBgLoader does for the
 * cached engine.
 */
class PreviewBackgroundThread extends Thread {
    final LockScreenController owner;
    final ImageView view;
    final String path;

    PreviewBackgroundThread(LockScreenController controller, ImageView imageView) {
        this(controller, imageView, "/data/data/com.ixrorix.zerolocker/custombg.png");
    }

    PreviewBackgroundThread(LockScreenController controller, ImageView imageView, String file) {
        owner = controller;
        view = imageView;
        path = file;
    }

    @Override
    public final void run() {
        owner.wallpaper = AppUtils.decodeSampledFile(path);
        CacheThemeEngine.currentBgSource = path;
        BackgroundImageHandler.post(owner.messageHandler, view, owner.wallpaper, owner.iconLoader);
    }
}
