/*
 * Back key handler for NotificationAccessDialog: it notifies the DismissCallback, then dismisses
 * the dialog.
 */
package com.ixrorix.zerolocker.guide;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NotificationDialogKeyListener implements DialogInterface.OnKeyListener {
    final NotificationAccessDialog dialog;

    NotificationDialogKeyListener(NotificationAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        // No action check here, so any back key event triggers the callback and dismissal.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.listener.onDismissed();
            dialog.dismiss();
        }
        return false;
    }
}
