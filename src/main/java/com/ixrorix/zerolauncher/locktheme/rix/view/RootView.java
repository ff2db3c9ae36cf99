/*
 * The constructor fills contentWidth and contentHeight from Constant before it builds
 * LockThemeContainer, because every scaled size in the container reads them. The 720 and 1280
 * defaults only apply before that point. Each lifecycle method forwards unchanged to the
 * container.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.view.Constant;
import com.ixrorix.zerolocker.util.DisplayUtils;
import com.ixrorix.zerolocker.util.LauncherUtils;

/**
 * Root of the rix theme, loaded by class name. contentWidth and contentHeight are the screen size
 * the theme's parts scale their 720x1280 design to.
 */
public class RootView extends FrameLayout {
    public static int contentWidth = 720;
    public static int contentHeight = 1280;
    LockThemeContainer container;

    public RootView(Context context) {
        super(context);
        // The display, density and screen-size helpers are set up first, because the sizes read
        // next come from Constant.
        DisplayUtils.initDisplayMetrics(context);
        LauncherUtils.initDensity(context);
        Constant.updateScreenSize(context);
        contentWidth = Constant.screenWidth;
        contentHeight = Constant.screenHeight;
        setBackgroundColor(Color.BLACK);
        container = new LockThemeContainer(context);
        // The container is added with the params object it keeps in containerParams, so the
        // margins it sets later act on its place here.
        addView(container, container.containerParams);
    }

    public void onMonitor(Bundle bundle) {
        container.onMonitor(bundle);
    }

    public void onStart(Bundle bundle) {
        container.onStart(bundle);
    }

    public void onResume() {
        container.onResume();
    }

    public void onPause() {
        container.onPause();
    }

    public void onStop() {
        container.onStop();
    }

    public void onDestroy() {
        container.onDestroy();
    }
}
