/*
 * Binder interface of the root install service, implemented by RootInstallBinder through
 * RootInstallServiceStub and marshalled with transaction codes 1 to 3.
 */
package com.zero.util.root.install;

import android.os.IInterface;

import java.util.List;

public interface IRootInstallService extends IInterface {
	public List getPendingInstalls() ;

	public void installPackage(boolean isManualInstall, long id, String filePath, IRootInstallCallback callback);

	public boolean runRootCommand(String packageName);
}
