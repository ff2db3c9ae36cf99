/*
 * OK on the get-root dialog: starts the background root check, then finishes the activity right
 * away; the result still reaches the handler because it lives on the main looper.
 */
package com.zero.util.root.install;

import android.os.Handler;
import android.view.View;

final class GetRootClickListener implements android.view.View.OnClickListener {
	final DownRootInstallDialogActivity activity;
	final Handler handler;

	GetRootClickListener(DownRootInstallDialogActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		activity.requestRootPermission(handler);
		activity.finishActivity();
	}
}
