/*
 * Receiving side of IRootInstallCallback: onTransact checks the interface token, reads id and
 * path, calls the matching abstract method and writes an empty exception header for the proxy's
 * readException. Concrete subclasses must supply asBinder and the three callbacks.
 */
package com.zero.util.root.install;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * No constructor calls attachInterface, so queryLocalInterface on such a binder returns null and
 * RootInstallServiceStub wraps even an in-process callback in RootInstallCallbackProxy.
 */
public abstract class RootInstallCallbackStub extends Binder implements IRootInstallCallback {
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		default:
			// Unknown codes fall back to Binder, which handles the standard system transactions
			// and otherwise returns false.
			return super.onTransact(code, data, reply, flags);
		case INTERFACE_TRANSACTION:
			reply.writeString("com.zero.util.root.install.IRootInstallCallback");
			return true;
		case TRANSACTION_onInstallStart: {
			data.enforceInterface("com.zero.util.root.install.IRootInstallCallback");
			long _arg0 = data.readLong();
			String _arg1 = data.readString();
			this.onInstallStart(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onInstallSuccess: {
			data.enforceInterface("com.zero.util.root.install.IRootInstallCallback");
			long _arg0 = data.readLong();
			String _arg1 = data.readString();
			this.onInstallSuccess(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onInstallFailed: {
			data.enforceInterface("com.zero.util.root.install.IRootInstallCallback");
			long _arg0 = data.readLong();
			String _arg1 = data.readString();
			this.onInstallFailed(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		}
		
		
		
	}
	static final int TRANSACTION_onInstallStart = 1;

	static final int TRANSACTION_onInstallSuccess = 2;

	static final int TRANSACTION_onInstallFailed = 3;

}
