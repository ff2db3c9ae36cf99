/*
 * Base class for modules driven by CallbackDispatcher: every hook is an empty default meant to be
 * overridden, and getState exposes the dispatcher's shared ScreenContext.
 */
package com.ixrorix.lockercore.screenlock.newcore.binder;

import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

public class ModuleCallback {
	private CallbackDispatcher dispatcher;

	/**
	 * The dispatcher is used here only to read state; registering with it is a separate
	 * addCallback call.
	 */
	public ModuleCallback(CallbackDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void onStart() {}

	public void onStop() {}

	public void onTick(long now) {}

	public void onPause() {}

	public void onResume() {}

	protected final ScreenContext getState() {
		return this.dispatcher.getState();
	}
}
