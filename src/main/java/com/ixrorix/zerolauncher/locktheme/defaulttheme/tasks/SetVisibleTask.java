/*
 * Runnable that makes the owning view visible and logs each run. It changes visibility only when
 * the view is not already VISIBLE.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.tasks;

import android.util.Log;
import android.view.View;

final class SetVisibleTask implements Runnable {
    final LockThemeView owner;
    SetVisibleTask(LockThemeView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
    	Log.i("visible", "set visible task run");
        if (owner.getVisibility() != View.VISIBLE) {
            owner.setVisibility(View.VISIBLE);
        }
    }
}
