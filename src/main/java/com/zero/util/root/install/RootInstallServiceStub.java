/*
 * Server-side dispatcher for IRootInstallService. The constructor attaches this object under the
 * descriptor so a same-process caller gets it straight back from queryLocalInterface; remote calls
 * reach onTransact, which checks the token, reads arguments in the order the caller wrote them,
 * calls the abstract method and writes the reply.
 */
package com.zero.util.root.install;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class RootInstallServiceStub extends Binder implements IRootInstallService {
	public RootInstallServiceStub() {
		attachInterface(this, "com.zero.util.root.install.IRootInstallService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);
		case INTERFACE_TRANSACTION:
			reply.writeString("com.zero.util.root.install.IRootInstallService");
			return true;
		case TRANSACTION_installPackage: {
			data.enforceInterface("com.zero.util.root.install.IRootInstallService");
			// The boolean travels as an int; any non-zero value means true.
			boolean isManualInstall = data.readInt() != 0;
			long id = data.readLong();
			String filePath = data.readString();
			IBinder binder = data.readStrongBinder();
			IRootInstallCallback callback;
			// A null binder gives a null callback; a binder with a local IRootInstallCallback is
			// used directly, and any other is wrapped in a proxy so callbacks become transactions
			// back to the caller.
			if (binder == null)
				callback = null;
			else {
				IInterface inf = binder.queryLocalInterface("com.zero.util.root.install.IRootInstallCallback");
				if (inf == null || !(inf instanceof IRootInstallCallback))
					callback = new RootInstallCallbackProxy(binder);
				else {
					callback = (IRootInstallCallback) inf;
				}
			}
			this.installPackage(isManualInstall, id, filePath, callback);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getPendingInstalls: {
			data.enforceInterface("com.zero.util.root.install.IRootInstallService");
			List paths = this.getPendingInstalls();
			// The exception header must come before the list, since the caller runs readException
			// before reading the strings.
			reply.writeNoException();
			reply.writeStringList(paths);
			return true;
		}
		case TRANSACTION_runRootCommand: {
			data.enforceInterface("com.zero.util.root.install.IRootInstallService");
			String arg0 = data.readString();
			boolean result = this.runRootCommand(arg0);
			reply.writeNoException();
			// The result goes back as 1 for true, 0 for false.
			reply.writeInt(result ? 1 : 0);
			return true;
		}
		}
	}
	static final int TRANSACTION_installPackage = 1;
	static final int TRANSACTION_getPendingInstalls = 2;
	static final int TRANSACTION_runRootCommand = 3;

}
