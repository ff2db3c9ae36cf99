/*
 * Handles cancellation of the first root-install prompt in DownRootInstallDialogActivity the same
 * way as its Cancel button does: a long toast (duration 1 is Toast.LENGTH_LONG), then the activity
 * finishes.
 */
package com.zero.util.root.install;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zero.utils.R;

final class ActivityCancelListener implements android.content.DialogInterface.OnCancelListener {
	final DownRootInstallDialogActivity activity;

	ActivityCancelListener(DownRootInstallDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Toast.makeText(activity.context, R.string.root_install_cancle_toast, 1).show();
		activity.finishActivity();
	}
}
