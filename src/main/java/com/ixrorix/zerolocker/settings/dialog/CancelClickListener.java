/*
 * Cancel handler for SingleChoiceDialog: it runs the static bottom-visibility hook, then dismisses
 * the dialog only if it is showing, ignoring any error from dismissal.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final SingleChoiceDialog dialog;

    CancelClickListener(SingleChoiceDialog dialog) {
        // 取消
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SingleChoiceDialog.updateBottomVisibility();

        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }
}
