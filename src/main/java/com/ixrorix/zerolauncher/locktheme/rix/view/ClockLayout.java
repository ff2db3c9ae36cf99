/*
 * Static array of three time-format patterns; the constructor passes LinearLayout a null context.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.widget.LinearLayout;

public final class ClockLayout extends LinearLayout {
    public static String timeFormats[] = {"hh:mm", "kk:mm", "a"};

    protected  ClockLayout() {
        super(null);
    }
}
