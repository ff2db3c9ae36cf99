/*
 * Turns dataset change and invalidation events into a command on the engine's listener, sending
 * the engine's commandName in both cases and doing nothing while no listener is set.
 */
package com.ixrorix.lockercore.screenlock.newcore.binder;

import android.database.DataSetObserver;

import com.ixrorix.lockercore.screenlock.newcore.engine.ActionTarget;
import com.ixrorix.lockercore.screenlock.newcore.engine.CommandListener;

public final class DataObserver extends DataSetObserver {

	private ActionTarget engine;

	public DataObserver(ActionTarget engine) {
		this.engine = engine;
	}

	@Override
	public final void onChanged() {
		CommandListener engineListener = engine.getCommandListener();
		if (engine.getCommandListener() != null) {
			// Both callbacks send the same command, so a listener cannot tell a change from an
			// invalidation.
			engineListener.onCommand(engine.commandName);
		}
	}

	@Override
	public final void onInvalidated() {
		CommandListener listener = engine.getCommandListener();
		if (engine.getCommandListener() != null) {
			listener.onCommand(engine.commandName);
		}
	}
}
