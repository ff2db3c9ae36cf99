/*
 * OK on the first root-install prompt: opens the second, get-root dialog with the activity's
 * stored context and its main-looper handler.
 */
package com.zero.util.root.install;

import android.view.View;

final class RetryRootClickListener implements android.view.View.OnClickListener {
	final DownRootInstallDialogActivity activity;

	RetryRootClickListener(DownRootInstallDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showGetRootDialog(activity.context, activity.handler);
	}
}
