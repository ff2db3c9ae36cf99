/*
 * Bound service exposing root installs to other components: every onBind returns the single
 * RootInstallBinder built with the service, and onCreate fetches the RootInstaller singleton that
 * binder forwards to. The other lifecycle callbacks only log.
 */
package com.zero.util.root.install;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** 通过 binder 对外提供 root 安装功能的服务 */
public class RootInstallService extends Service {

	RootInstaller rootInstallUtils;

	RootInstallServiceStub binder = new RootInstallBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		RootInstaller.logDebug("RootInstallService onCreate()");
		// Android runs onCreate before the first onBind, so this field is normally set by the time
		// a client holds the binder.
		rootInstallUtils = RootInstaller.getInstance(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		RootInstaller.logDebug("RootInstallService onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		RootInstaller.logDebug("RootInstallService onLowMemory()");
		super.onLowMemory();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		RootInstaller.logDebug("RootInstallService onUnbind()");
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
