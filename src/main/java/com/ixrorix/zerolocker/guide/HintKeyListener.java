/*
 * Forwards a back key-down on ThemeHintDialog to its HintCallback. It never dismisses the dialog
 * itself.
 */
package com.ixrorix.zerolocker.guide;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HintKeyListener implements DialogInterface.OnKeyListener {
    final ThemeHintDialog dialog;

    HintKeyListener(ThemeHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Called without a null check, so the dialog must be constructed with a callback.
            dialog.callback.onDismissed();
        }
        return false;
    }

}
