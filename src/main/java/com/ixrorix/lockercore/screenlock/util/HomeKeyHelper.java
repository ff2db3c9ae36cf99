/*
 * Starts the dialler, an image viewer or the home screen from any context. All of them go through
 * start, which marks the intent as a new task so that a non-activity context can launch it. It
 * also prints the exception instead of throwing it when nothing can handle the intent.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 解锁后打开拨号, 图库或回到桌面.
 */
public final class HomeKeyHelper {

    public static void openDialer(Context context) {
        start(context, new Intent(Intent.ACTION_DIAL));
    }

    public static void openGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A type with no data URI lets the system choose any app that views images.
        intent.setType("image/*");
        start(context, intent);
    }

    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        start(context, intent);
    }

    /**
     * 锁屏界面被要求让开时回到桌面.
     */
    public static void handleDismiss(Activity activity) {
        goHome(activity);
    }

    private static void start(Context context, Intent intent) {
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
