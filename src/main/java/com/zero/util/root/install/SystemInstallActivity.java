/*
 * Hands APKs to the system package installer one at a time. A launch with a file URI installs that
 * file; a launch without one drains paths from the InstallPathQueue singleton. The static
 * sInstallAllowed flag is cleared before each installer launch and set again when the installer
 * returns, so queue draining pauses while one is open. When the queue runs dry the activity
 * finishes and, unless UtilsDownloadService is running, kills its own process.
 */
package com.zero.util.root.install;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zero.util.download.UtilsDownloadService;
import com.zero.utils.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemInstallActivity extends Activity {
	private final int requestCode = 1001;
	/**
	 * Static, so the gate is shared by every instance in the process and survives the activity
	 * being recreated.
	 */
	private static boolean sInstallAllowed = true;
	private InstallPathQueue installStateStore = null;
	Handler handler = new Handler();
	public ArrayList pendingFiles = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.installStateStore = InstallPathQueue.getInstance(this);
		this.installStateStore.setLimit(1);
		String path = null;
		if (getIntent() != null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				path = uri.getPath();
			}
		}
		if (path == null) {
			processPendingInstall();
		} else {
			installApk(path);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent below read the new data URI rather than the
		// one the activity started with.
		setIntent(intent);
		String path = null;
		if (getIntent() != null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				path = uri.getPath();
			}
		}
		if (path == null) {
			processPendingInstall();
		} else {
			installApk(path);
		}
	}

	private void processPendingInstall() {
		if (sInstallAllowed) {
			if (this.installStateStore == null) {
				this.installStateStore = InstallPathQueue.getInstance(this);
			}
			// Each call takes one path; the branches below that skip a missing or non-APK file
			// recurse, so a run of N bad entries nests N calls.
			String autoRestartService = this.installStateStore.takeNextPath();
			if (autoRestartService == null) {
				this.installStateStore.setLimit(0);
				finish();

				// 下载服务未运行时结束本进程
				boolean alreadyRunning = false;
				String mainService = UtilsDownloadService.class.getName();
				// "activity" is Context.ACTIVITY_SERVICE, and 2147483647 (Integer.MAX_VALUE) asks
				// for every running service.
				ActivityManager manager = (ActivityManager) getSystemService("activity");
				List runingService = manager
						.getRunningServices(2147483647);
				if (runingService.size() > 0) {
					for (int i = 0; i < runingService.size(); i++) {
						ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo) runingService
								.get(i);
						if (service.service.getClassName()
								.equals(mainService)) {
							alreadyRunning = true;
							break;
						}
					}
				}
				// Reached only after finish, and only when no running service has
				// UtilsDownloadService's class name.
				if (!alreadyRunning) {
					Log.e("xinyang", "kill download service");
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				return;
			}

			File localFile = new File(autoRestartService);
			if (!localFile.exists()) {
				processPendingInstall();
				return;
			}
			String[] filePaths = localFile.getName().split("\\.");
			// Only names whose last dot-separated part is exactly apk pass: app.apk passes, while
			// app.APK, app.apk.tmp and foo. are skipped.
			if (!filePaths[(filePaths.length - 1)].equals("apk")) {
				processPendingInstall();
				return;
			}
			// Cleared before launching so later queue calls do nothing until onActivityResult sets
			// it again.
			sInstallAllowed = false;
			Intent localIntent = new Intent();
			localIntent.setAction("android.intent.action.VIEW");
			localIntent.setDataAndType(Uri.fromFile(localFile),
					"application/vnd.android.package-archive");
			startActivityForResult(localIntent, this.requestCode);
		}
	}

	private void installApk(String installFilePath) {
		// An explicit path reopens the gate first; if this returns early on a bad file, the gate
		// stays open for the queue.
		sInstallAllowed = true;
		if (this.installStateStore == null) {
			this.installStateStore = InstallPathQueue.getInstance(this);
		}
		File localFile = new File(installFilePath);
		if (!localFile.exists()) {
			Toast.makeText(this,
					getString(R.string.root_install_manager_apk_not_found), 1000).show();
			this.installStateStore.setLimit(0);
			finish();
			return;
		}
		String[] filePaths = localFile.getName().split("\\.");
		if (!filePaths[(filePaths.length - 1)].equals("apk")) {
			finish();
			this.installStateStore.setLimit(0);
			return;
		}
		// Removing the path from the queue keeps processPendingInstall from offering this file
		// again afterwards.
		this.installStateStore.removePath(installFilePath);
		sInstallAllowed = false;
		Intent localIntent = new Intent();
		localIntent
				.addCategory(Intent.CATEGORY_DEFAULT);
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.setDataAndType(Uri.fromFile(localFile),
				"application/vnd.android.package-archive");
		startActivityForResult(localIntent, this.requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 0 (RESULT_CANCELED) and 1 (RESULT_FIRST_USER) reopen the gate and move on
		// to the next queued path; any other code leaves the gate closed.
		if ((requestCode == this.requestCode) && (resultCode == 0 || resultCode == 1)) {
			sInstallAllowed = true;
			processPendingInstall();
		}
	}


}
