/*
 * Callbacks through which an installer reports on one package, each carrying the caller's id and
 * file path; RootInstallCallbackStub and RootInstallCallbackProxy carry them across binder.
 */
package com.zero.util.root.install;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRootInstallCallback extends IInterface {
	void onInstallStart(long id, String filePath) throws RemoteException;

	void onInstallFailed(long id, String filePath) throws RemoteException;

	void onInstallSuccess(long id, String filePath) throws RemoteException;
}
