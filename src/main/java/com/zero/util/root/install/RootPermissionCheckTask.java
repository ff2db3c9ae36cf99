/*
 * Background step of the root check: asks RootUtils.hasRootPermission, which runs a shell command,
 * and posts message 1 for root or 0 otherwise to handler; with a null handler the result is only
 * logged.
 */
package com.zero.util.root.install;

import android.os.Handler;
import android.util.Log;

final class RootPermissionCheckTask implements Runnable {
	final DownRootInstallDialogActivity activity;
	final Handler handler;

	RootPermissionCheckTask(DownRootInstallDialogActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		boolean hasRoot = RootUtils.hasRootPermission();
		Log.i("lch", "获取root权限：" + hasRoot);
		if (hasRoot) {
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
			return;
		}
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
