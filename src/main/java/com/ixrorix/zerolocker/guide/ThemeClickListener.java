/*
 * Handles the theme hint's yes button by opening the launcher's themes screen through an implicit
 * intent.
 */
package com.ixrorix.zerolocker.guide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Dialog click listener
 */
final class ThemeClickListener implements View.OnClickListener {
    final Context context;

    ThemeClickListener(Context c) {
        this.context = c;
    }

    @Override
    public final void onClick(View v) {
        Intent starter = new Intent();
        starter.setAction("com.ixrorix.zerolauncher.MyThemes");
        starter.addCategory(Intent.CATEGORY_DEFAULT);
        // The from_where and entrance extras are only passed along to the receiving activity.
        starter.putExtra("from_where", 10);
        starter.putExtra("entrance", "locker");
        // Only ActivityNotFoundException is caught, which covers the case where no installed
        // activity answers the action.
        try {
            context.startActivity(starter);
        } catch (ActivityNotFoundException e) {
            // No app handles the theme action; ignore the tap.
        }
    }
}
