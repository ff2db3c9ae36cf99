/*
 * Reads the default display into static fields that every getter and converter uses, so init or
 * update must run first. Before then, all sizes are 0 and density is 1. Width and height follow
 * the current orientation, so the values are only current if init runs again after a rotation. The
 * navigation bar height is not read from a resource; it comes from the difference between the real
 * screen size and the usable screen size.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes shared by the lock parts. Sizes are in pixels: widthPixels/heightPixels are the
 * display without the navigation bar, realWidth/realHeight the whole screen, screenWidth and
 * screenHeight the display size the lock lays out in.
 */
public final class ScreenMetrics {
    public static int screenWidth;
    public static int screenHeight;
    public static int widthPixels;
    public static int heightPixels;
    public static int realWidth;
    public static int realHeight;
    public static int statusBarHeight;
    public static int topBarHeight;
    /**
     * Defaults to 1 so that toDip and dpToPx return their input rounded if they are called before
     * init.
     */
    public static float density = 1.0f;

    public static void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        density = metrics.density;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // screenWidth and screenHeight start equal to the usable size; other code may overwrite
        // them because they are public.
        screenWidth = widthPixels;
        screenHeight = heightPixels;
        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics includes the system bars that getMetrics leaves out, so the difference
        // between the two gives the bottom bar.
        display.getRealMetrics(real);
        realWidth = real.widthPixels;
        realHeight = real.heightPixels;
        // Read by name from the platform's own dimension resources; topBarHeight starts as the
        // same value.
        statusBarHeight = getDimension(context, "status_bar_height");
        topBarHeight = statusBarHeight;
    }

    public static void update(Context context) {
        init(context);
    }

    private static int getDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such dimension exists, so the height falls back to 0
        // instead of failing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int toDip(int px) {
        // Rounds to the nearest dip: 300 px at density 2.0 gives 150.5, which the cast cuts to
        // 150.
        return (int) (px / density + 0.5f);
    }

    public static int pxToDip(int px) {
        return toDip(px);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getDisplayHeight() {
        return heightPixels;
    }

    public static int getRealScreenHeight() {
        // Taking the larger side gives the long edge in either orientation.
        return Math.max(realWidth, realHeight);
    }

    /** The strip below the display: the navigation bar, when the device has one. */
    public static int getBottomBarHeight() {
        // Compares long sides so the result holds in landscape too: a real height of 2340 and a
        // usable height of 2200 give 140. The result is 0 when the two sizes match or before init.
        return Math.max(realWidth, realHeight) - Math.max(widthPixels, heightPixels);
    }

    public static int getNavigationBarHeight() {
        return getBottomBarHeight();
    }

    public static int getNavBarHeight() {
        return getNavigationBarHeight();
    }

    /**
     * The orientation can be undefined, in which case both isPortrait and isLandscape return
     * false.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
