/*
 * Cancel button of the first root-install prompt: shows the cancel toast for the long duration and
 * finishes the activity without any root check being started.
 */
package com.zero.util.root.install;

import android.view.View;
import android.widget.Toast;

import com.zero.utils.R;

final class CancelClickListener implements android.view.View.OnClickListener {
	final DownRootInstallDialogActivity activity;

	CancelClickListener(DownRootInstallDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity.context, R.string.root_install_cancle_toast, 1).show();
		activity.finishActivity();
	}
}
