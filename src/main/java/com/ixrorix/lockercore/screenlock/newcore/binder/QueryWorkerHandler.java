package com.ixrorix.lockercore.screenlock.newcore.binder;

import android.content.AsyncQueryHandler;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class QueryWorkerHandler extends AsyncQueryHandler.WorkerHandler {
	final ContentQueryHandler owner;

	public QueryWorkerHandler(ContentQueryHandler owner, Looper looper) {
		// The worker is an inner class of AsyncQueryHandler, so its superclass must be built
		// through the enclosing instance.
		owner.super(looper);
		this.owner = owner;
	}
	
	/**
	 * Only these three SQLite exceptions are caught and logged so the worker thread keeps running;
	 * any other exception still propagates.
	 */
	public final void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
		} catch (SQLiteDiskIOException exception) {
			Log.w("ContentProviderBinder", "Exception on background worker thread", exception);
		} catch (SQLiteFullException exception) {
			Log.w("ContentProviderBinder", "Exception on background worker thread", exception);
		} catch (SQLiteDatabaseCorruptException exception) {
			Log.w("ContentProviderBinder", "Exception on background worker thread", exception);
		}
	}
}
