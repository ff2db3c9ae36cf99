/*
 * Server-side IRootInstallService that forwards each call to the service's RootInstaller. While
 * rootInstallUtils is null, install requests are dropped silently, getPendingInstalls returns null
 * and runRootCommand returns false.
 */
package com.zero.util.root.install;

import java.util.List;

final class RootInstallBinder extends RootInstallServiceStub {
	final RootInstallService service;
	
	RootInstallBinder(RootInstallService service) {
		super();
		this.service = service;
	}

	@Override
	public final void installPackage(boolean isManualInstall, long id, String filePath, IRootInstallCallback installCallback) {
		if (service.rootInstallUtils != null) {
			RootInstaller.logDebug("mRootInstallUtils对象=====：" + service.rootInstallUtils);
			service.rootInstallUtils.rootInstall(isManualInstall, id, filePath, installCallback);
		}
	}

	@Override
	public final List getPendingInstalls() {
		if (service.rootInstallUtils != null) {
			return service.rootInstallUtils.getQueuedPaths();
		}
		return null;
	}

	@Override
	public final boolean runRootCommand(String packageName) {
		if (service.rootInstallUtils != null) {
			return service.rootInstallUtils.isPathQueued(packageName);
		}
		return false;
	}
}
