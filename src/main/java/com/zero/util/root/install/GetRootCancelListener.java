/*
 * Cancelling the get-root dialog ends the activity quietly, without the toast the first dialog's
 * cancel paths show and without checking root.
 */
package com.zero.util.root.install;

import android.content.DialogInterface;

final class GetRootCancelListener implements android.content.DialogInterface.OnCancelListener {
	final DownRootInstallDialogActivity activity;

	GetRootCancelListener(DownRootInstallDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finishActivity();
	}
}
