/*
 * Opens the system screen where notification access is granted, then hides rather than dismisses
 * the dialog.
 */
package com.ixrorix.zerolocker.guide;

import android.content.Intent;
import android.os.Build;
import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {
    final NotificationAccessDialog dialog;

    OpenSettingsClickListener(NotificationAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {

            // Notification listener settings exist from API 18. Older platforms are sent to the
            // accessibility settings screen instead.
            if (Build.VERSION.SDK_INT >= 18) {
                final Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                dialog.getContext().startActivity(intent);
            } else {
                final Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                dialog.getContext().startActivity(intent);
            }
            // Reached only if startActivity succeeded. On an exception, the error is logged and
            // the dialog stays visible.
            dialog.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
