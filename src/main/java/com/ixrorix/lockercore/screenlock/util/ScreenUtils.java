/*
 * Build-version flags plus a cached isSmallScreen check, and a helper that forces software
 * rendering on a view.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ScreenUtils {
    public static int defaultSize = 72;

    private static boolean initialized = false;
    private static boolean cachedResult = false;

    public static final boolean isJellyBean;
    public static final boolean isLegacyRelease;
    private static Method cachedMethod = null;

    /**
     * Evaluated once at class load from the running release.
     */
    public static boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static boolean isJellyBeanMr2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

    private static final String[] tagsFirst;
    private static final String[] tagsSecond;
    private static final String[] labelsFirst;
    private static final String[] labelsSecond;
    public static final String[] keys;

    /**
     * Computed on the first call and kept for the life of the process, so ScreenMetrics must hold
     * real values before then; a density of 0 at that point gives false permanently. Density of
     * 1.5 or more is false. Otherwise, in landscape, both width above 800 and height above 480 are
     * needed, and portrait uses the swapped limits. A 1024x600 screen at density 1.0 gives true,
     * while 800x480 gives false.
     */
    public static boolean isSmallScreen() {
        boolean smallScreen;

        if (initialized) {
            smallScreen = cachedResult;
        } else {
            initialized = true;

            if (ScreenMetrics.density >= 1.5 || ScreenMetrics.density <= 0.0f) {
                smallScreen = false;
            } else if (ScreenMetrics.screenWidth >= ScreenMetrics.screenHeight) {
                smallScreen = !(ScreenMetrics.screenWidth <= 800 || ScreenMetrics.screenHeight <= 480);
            } else {
                smallScreen = !(ScreenMetrics.screenWidth <= 480 || ScreenMetrics.screenHeight <= 800);
            }

            cachedResult = smallScreen;
        }

        return smallScreen;
    }

    /**
     * Forces software rendering for the view, with no layer paint.
     */
    public static void setLayerType(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, (Paint) null);
    }

    static {
        isJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        isLegacyRelease = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && Build.VERSION.RELEASE.equals("");

        tagsFirst = new String[]{
                "",
                "",
                "",
                ""};

        tagsSecond = new String[]{
                "",
                "",
                "",
                ""};

        labelsFirst = new String[]{
                "",
                ""};

        labelsSecond = new String[]{
                "",
                ""};

        keys = new String[]{
                "",
                "",
                ""};
    }
}
