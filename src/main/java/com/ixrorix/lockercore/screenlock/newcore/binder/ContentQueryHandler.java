/*
 * Runs content-resolver queries off the main thread and passes each finished Cursor to the engine.
 * AsyncQueryHandler normally builds its own worker handler. createHandler swaps in
 * QueryWorkerHandler, which does the same work but logs and swallows SQLite disk I/O, disk-full
 * and corrupt-database errors instead of letting them end the worker thread.
 */
package com.ixrorix.lockercore.screenlock.newcore.binder;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.newcore.engine.ActionTarget;

public final class ContentQueryHandler extends AsyncQueryHandler {
	
	private ActionTarget engine;

	public ContentQueryHandler(ActionTarget engine, Context context) {
		super(context.getContentResolver());
		this.engine = engine;
	}

	@Override
	protected final Handler createHandler(Looper looper) {
		return new QueryWorkerHandler(this, looper);
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Token and cookie are ignored, so the result of every query started through this handler
		// goes to the same engine method.
		engine.handleQueryResult(cursor);
	}

	static final class QueryWorkerHandler extends AsyncQueryHandler.WorkerHandler {
		final ContentQueryHandler owner;

		public QueryWorkerHandler(ContentQueryHandler owner, Looper looper) {
			// The qualified owner.super call is required because WorkerHandler is an inner class
			// of AsyncQueryHandler and needs an enclosing instance.
			owner.super(looper);
			this.owner = owner;
		}
	
		/**
		 * Only the three listed SQLite exceptions are caught; any other exception still propagates
		 * on the worker thread.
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
}
