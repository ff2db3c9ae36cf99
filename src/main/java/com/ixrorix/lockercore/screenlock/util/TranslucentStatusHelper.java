/*
 * Makes a window's status bar see-through. On KitKat and later, FLAG_TRANSLUCENT_STATUS is read by
 * reflection, cached, and added to the window. When that flag is unavailable, a vendor View flag
 * is chosen from the device's system shared library names and set as the decor view's system UI
 * visibility. Each lookup returns null on failure, and null means nothing is applied.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class TranslucentStatusHelper {
    private static Integer translucentStatusFlag = null;

    /**
     * Returns null below KITKAT without any reflection. Only a found int field is cached, so a
     * failed lookup is attempted again on every call.
     */
    private static final Integer getTranslucentStatusFlag() {
        Integer result = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return result;
        }

        if (translucentStatusFlag != null) {
            result = translucentStatusFlag;
        } else {
            Field field;
            try {
                field = WindowManager.LayoutParams.class.getField("FLAG_TRANSLUCENT_STATUS");
                if (field.getType() == int.class) {
                    result = translucentStatusFlag = field.getInt(null);
                }
            } catch (Exception e) {
                return result;
            }
        }

        return result;
    }

    /**
     * A "touchwiz" library selects SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND, and a name starting with
     * com.sonyericsson.navigationbar selects SYSTEM_UI_FLAG_TRANSPARENT. The loop does not stop at
     * a match, so the last matching library wins. A null view or context returns null.
     */
    private static final Integer getTransparentBackgroundFlag(View view) {
        Integer result = null;
        String flagName = null;

        Context context;
        if (view == null || (context = view.getContext()) == null) {
            return result;
        }

        PackageManager pm = context.getPackageManager();
        String[] sharedLibraries = pm.getSystemSharedLibraryNames();

        for (String feature : sharedLibraries) {
            if ("touchwiz".equals(feature)) {
                flagName = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
            } else if (feature.startsWith("com.sonyericsson.navigationbar")) {
                flagName = "SYSTEM_UI_FLAG_TRANSPARENT";
            } else if (feature.startsWith("")) {
                // no flag
            }
        }

        if (flagName != null) {
            Field field;
            try {
                // getField throws when the device's View class has no such public field, and the
                // catch returns null.
                field = View.class.getField(flagName);
                if (field != null && field.getType() == int.class) {
                    result = field.getInt(null);
                }
            } catch (Exception e) {
                return result;
            }
        }

        return result;
    }

    public static final void setTranslucentStatus(Window window) {
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        Integer statusFlag = getTranslucentStatusFlag();
        if (statusFlag != null) {
            window.addFlags(statusFlag);
        } else {
            Integer transparentFlag = getTransparentBackgroundFlag(decorView);
            if (transparentFlag != null) {
                // setSystemUiVisibility replaces the decor view's whole visibility bitmask with
                // this single flag rather than combining it with flags already set.
                decorView.setSystemUiVisibility(transparentFlag);
            }
        }
    }
}
