/*
 * Handles clicks on the third button layout: calls the dialog's otherListener when set, then
 * always dismisses the dialog.
 */
package com.zero.util.dialog;

import android.view.View;

final class OtherClickListener implements View.OnClickListener {

	final BaseDialog dialog;

	OtherClickListener(BaseDialog baseDialog) {
		dialog = baseDialog;
	}

	@Override
	public final void onClick(View v) {
		if (null != dialog.otherListener) {
			dialog.otherListener.onClick(v);
		}
		dialog.dismiss();
	}
}
