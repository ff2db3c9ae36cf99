/*
 * Lazily builds one LockDialog for its activity field, which LockScreenActivity sets right after
 * construction and which must be set before show or restore. show and restore create the dialog
 * when it is missing; restore registers the home receiver only when it creates one, then always
 * schedules a flag reset. pause only dismisses, while release also unregisters the receiver and
 * drops the dialog.
 */
package com.ixrorix.lockercore.screenlock.activity;

public final class LockDialogController {
    private LockDialog dialog;
    LockScreenActivity activity;

    public final void show() {
        if (dialog == null) {
            dialog = new LockDialog(this, activity);
        }
        dialog.show();
    }

    public final void pause() {
        dismissDialog();
    }

    public final void release() {
        dismissDialog();
        if (dialog != null) {
            dialog.unregisterHomeReceiver();
            dialog = null;
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void restore() {
        if (dialog == null) {
            dialog = new LockDialog(this, activity);
            dialog.registerHomeReceiver();
        }
        dialog.scheduleFlagReset();
    }
}
