/*
 * Main-thread receiver for RootPermissionCheckTask: message 0 shows the root-failure toast, 1
 * turns on root installs in the RootInstaller singleton, and any other code is ignored.
 */
package com.zero.util.root.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zero.utils.R;

final class RootResultHandler extends Handler {
	final DownRootInstallDialogActivity activity;

	RootResultHandler(DownRootInstallDialogActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showToast(R.string.root_install_get_root_fail_tip);
			break;
		case 1:
			RootInstaller.getInstance(activity.context).setAllowRootInstall(true);
			break;
		default:
			break;
		}
	}
}
