/*
 * Runnable that lets ThemeManager fill a theme's preview list off the calling thread: run calls
 * ThemeInfo.loadPreviews with the manager's context and the base package name, and swallows any
 * exception so a failure only leaves previews unset.
 */
package com.ixrorix.lockercore.screenlock.theme;

import android.content.Context;

final class PreviewLoader implements Runnable {
    ThemeInfo info;
    Context context;
    final ThemeManager manager;

    public PreviewLoader(ThemeManager manager, ThemeInfo info, Context context) {
        this.manager = manager;
        this.info = info;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            this.info.loadPreviews(this.manager.context, "com.ixrorix.zerolocker");
        } catch (Exception e) {
            // preview loading is best effort
        }

    }
}
