/*
 * Decodes a fixed custom background file on its own thread, stores it in the owner's shared
 * background field and records the path as the current source. It then posts code 2408 to the
 * owner's imageHandler, which puts the bitmap, or the "bg" fallback when decoding fails, on the
 * view on the handler's thread.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.os.Message;
import android.widget.ImageView;

import com.ixrorix.lockercore.screenlock.util.AppUtils;

final class CustomBgLoader extends Thread {
    final CacheThemeEngine owner;
    final ImageView view;

    CustomBgLoader(CacheThemeEngine cacheThemeEngine, ImageView imageView) {
        owner = cacheThemeEngine;
        view = imageView;
    }

    @Override
    public final void run() {
        owner.background = AppUtils.decodeSampledFile("/data/data/com.ixrorix.zerolocker/custombg.png");
        CacheThemeEngine.currentBgSource = "/data/data/com.ixrorix.zerolocker/custombg.png";

        Object[] objet = new Object[]{view, owner.background, null};
        // The fallback comes from defaultBgLoader, which tryShow creates before setupBackground
        // starts this thread.
        if (owner.background == null) objet[2] = owner.defaultBgLoader.getDrawable("bg");
        final Message obtainMessage = owner.imageHandler.obtainMessage();
        obtainMessage.obj = objet;
        obtainMessage.what = 2408;
        owner.imageHandler.sendMessage(obtainMessage);
    }
}
