package com.zero.util.root.install;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRootInstallCallback extends IInterface {
	void onError(long id, String filePath) throws RemoteException;

	void onProgress(long id, String filePath) throws RemoteException;

	void installSuccess(long id, String filePath) throws RemoteException;
}
