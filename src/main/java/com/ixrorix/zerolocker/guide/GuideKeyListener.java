/*
 * Decides what the back key does for the non-cancelable guide dialog, reacting only to key-down.
 */
package com.ixrorix.zerolocker.guide;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class GuideKeyListener implements DialogInterface.OnKeyListener {
    final GuideDialog dialog;

    GuideKeyListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When skip is enabled (both panels gone), back reports onResult(false, false) and
            // closes the dialog. Before that, it reports onResult(true, false) and leaves the
            // dialog open. With no listener set, back does nothing.
            if (dialog.listener != null && dialog.skipButton.isClickable()) {
                dialog.listener.onResult(false, false);
                dialog.dismiss();
            } else if (dialog.listener != null) {
                dialog.listener.onResult(true, false);
            }
        }
        return false;
    }

}
