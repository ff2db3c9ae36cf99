/*
 * Forwards a cancel-layout click to the dialog's cancel listener, if set, then dismisses the
 * dialog only when its dismissOnCancel flag is true.
 */
package com.zero.util.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final BaseDialog dialog;

	CancelClickListener(BaseDialog baseDialog) {
		dialog = baseDialog;
	}

	@Override
	public final void onClick(View v) {
		if (null != dialog.cancelListener) {
			dialog.cancelListener.onClick(v);
		}
		if (dialog.dismissOnCancel) {
			dialog.dismiss();
		}
	}
}
