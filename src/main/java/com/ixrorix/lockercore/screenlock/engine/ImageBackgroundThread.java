package com.ixrorix.lockercore.screenlock.engine;

import android.os.Message;
import android.widget.ImageView;

import com.ixrorix.lockercore.screenlock.util.AppUtils;

/**
 * Decodes the golock background file off the calling thread and posts message 2408 to the controller's
 * LockMessageHandler (as CustomBgLoader does for the cached engine). When decoding yields null,
 * slot 2 carries the default "bg" drawable.
 */
final class ImageBackgroundThread extends Thread {
    final LockScreenController owner;
    final ImageView view;

    ImageBackgroundThread(LockScreenController controller, ImageView imageView) {
        owner = controller;
        view = imageView;
    }

    @Override
    public final void run() {
        owner.wallpaper = AppUtils.decodeSampledFile("/data/data/com.ixrorix.zerolocker/golockbg.png");
        CacheThemeEngine.currentBgSource = "/data/data/com.ixrorix.zerolocker/golockbg.png";

        Object[] objet = new Object[]{view, owner.wallpaper, null};
        if (owner.wallpaper == null) objet[2] = owner.iconLoader.getDrawable("bg");
        final Message obtainMessage = owner.messageHandler.obtainMessage();
        obtainMessage.obj = objet;
        obtainMessage.what = 2408;
        owner.messageHandler.sendMessage(obtainMessage);
    }
}
