/*
 * Cancel handler for MultiChoiceDialog: it dismisses without calling setValues or the listener.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final MultiChoiceDialog dialog;

    DismissClickListener(MultiChoiceDialog dialog) {
        // 取消
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
