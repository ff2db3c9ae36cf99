/*
 * Client-side proxy that turns each IRootInstallCallback call into a binder transaction on remote.
 * Every call writes the interface token, then id as a long and filePath as a string, the exact
 * order RootInstallCallbackStub reads them in; codes 1, 2 and 3 match its constants for start,
 * success and failure.
 */
package com.zero.util.root.install;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RootInstallCallbackProxy implements IRootInstallCallback {
	private IBinder remote;

	RootInstallCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final void onInstallStart(long id, String filePath) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.zero.util.root.install.IRootInstallCallback");
			data.writeLong(id);
			data.writeString(filePath);
			// Flags 0 makes this a two-way call that blocks until the other side replies;
			// readException then rethrows any exception the callback side reported.
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	@Override
	public final void onInstallSuccess(long id, String filePath) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.zero.util.root.install.IRootInstallCallback");
			data.writeLong(id);
			data.writeString(filePath);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void onInstallFailed(long id, String filePath) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.zero.util.root.install.IRootInstallCallback");
			data.writeLong(id);
			data.writeString(filePath);
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
