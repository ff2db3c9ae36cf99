package com.ixrorix.lockercore.screenlock.newcore.binder;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.ixrorix.lockercore.screenlock.newcore.engine.ActionTarget;

public final class ContentQueryHandler extends AsyncQueryHandler {
	
	private ActionTarget engine;

	public ContentQueryHandler(ActionTarget engine, Context context) {
		super(context.getContentResolver());
		this.engine = engine;
	}

	/**
	 * Swaps in QueryWorkerHandler so SQLite disk, full and corrupt errors on the worker thread are
	 * logged instead of thrown.
	 */
	@Override
	protected final Handler createHandler(Looper looper) {
		return new QueryWorkerHandler(this, looper);
	}

	/**
	 * Token and cookie are ignored, so every completed query goes to the engine whatever started
	 * it.
	 */
	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		engine.handleQueryResult(cursor);
	}
}
