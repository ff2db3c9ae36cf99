/*
 * Hides the navigation bar on devices that report a smart bar. It calls View.setSystemUiVisibility
 * with SYSTEM_UI_FLAG_HIDE_NAVIGATION, both looked up by reflection. Detection runs once at class
 * initialization, and the method and flag are resolved in the static block only when it returns
 * true. hasNavBar is declared above the static block, so it is assigned before that block reads
 * it. hideNavigationBar does nothing when detection failed, when either lookup failed, or when the
 * activity has no content view.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class NavigationBarHelper {
    private static final boolean hasNavBar = detectSmartBar();
    private static Method setUiVisibilityMethod;
    private static Field hideNavFlagField;

    static {
        if (hasNavBar) {
            try {
                setUiVisibilityMethod = View.class.getMethod("setSystemUiVisibility", int.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            try {
                hideNavFlagField = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stock Build has no hasSmartBar method, so on most devices the reflective call throws and the
     * result comes from the Build.MANUFACTURER comparison instead.
     */
    private static boolean detectSmartBar() {
        boolean result;
        try {
            Class<?> buildClass = Class.forName("android.os.Build");
            Method hasSmartBarMethod = buildClass.getMethod("hasSmartBar");
            result = (Boolean) hasSmartBarMethod.invoke(null);
        } catch (Exception e) {
            result = Build.MANUFACTURER.equalsIgnoreCase("");
        }

        return result;
    }

    public static void hideNavigationBar(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (!hasNavBar || view == null) {
            return;
        }

        if (setUiVisibilityMethod != null && hideNavFlagField != null) {
            try {
                Object arg = null;
                try {
                    arg = hideNavFlagField.get(null);
                } catch (Exception ignored) {
                }

                // The content view is the target; a failure reading the flag leaves arg null, and
                // the resulting invoke failure is caught and printed below.
                setUiVisibilityMethod.invoke(view, arg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
