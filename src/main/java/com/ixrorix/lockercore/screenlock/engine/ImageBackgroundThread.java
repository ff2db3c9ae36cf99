package com.ixrorix.lockercore.screenlock.engine;

import android.widget.ImageView;

/**
 * Loads the golock background file for the controller, as GoLockBgLoader does for the cached
 * engine.
 */
final class ImageBackgroundThread extends PreviewBackgroundThread {
    ImageBackgroundThread(LockScreenController controller, ImageView imageView) {
        super(controller, imageView, "/data/data/com.ixrorix.zerolocker/golockbg.png");
    }
}
