/*
 * Forwards an ok-layout click to the dialog's ok listener, if any, and then always dismisses the
 * dialog.
 */
package com.zero.util.dialog;

import android.view.View;

final class OkClickListener implements View.OnClickListener {

	final BaseDialog dialog;

	OkClickListener(BaseDialog baseDialog) {
		dialog = baseDialog;
	}

	@Override
	public final void onClick(View v) {
		if (null != dialog.okListener) {
			dialog.okListener.onClick(v);
		}
		dialog.dismiss();
	}
}
