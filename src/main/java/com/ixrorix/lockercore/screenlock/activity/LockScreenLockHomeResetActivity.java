/*
 * Disables its own component in the package manager as soon as it is created, without killing the
 * app process, then finishes, so after its first launch it cannot be started again until it is
 * re-enabled.
 */
package com.ixrorix.lockercore.screenlock.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class LockScreenLockHomeResetActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getApplicationContext();
		PackageManager pm = getPackageManager();
		String pkgName = context.getPackageName();
		ComponentName cname = new ComponentName(pkgName, getClass().getName());
		pm.setComponentEnabledSetting(cname,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		finish();
	}
}
