package com.ixrorix.lockercore.screenlock.activity;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds one view added to the window manager above the lock screen.
 */
final class LockWindowHolder {
    private WindowManager windowManager;
    private View view;
    private WindowManager.LayoutParams params;
    private boolean added = false;

    LockWindowHolder(Context context, View view, WindowManager.LayoutParams params) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
        this.params = params;
    }

    final void addView() {
        if (!added && view != null) {
            windowManager.addView(view, params);
            added = true;
        }
    }

    final void hide() {
        if (added) {
            windowManager.removeView(view);
            added = false;
        }
    }

    final void destroy() {
        hide();
        view = null;
    }
}
