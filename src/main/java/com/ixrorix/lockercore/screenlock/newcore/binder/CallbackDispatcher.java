/*
 * Fans lifecycle events out to registered ModuleCallback objects and hands them one shared
 * ScreenContext. Callbacks are added with addCallback, and each dispatch method walks the list in
 * registration order, calling the matching hook on every callback. ModuleCallback reads the
 * context back through getState. Callbacks must be added outside a dispatch loop, because the
 * list's iterator fails if the list changes while it is being walked.
 */
package com.ixrorix.lockercore.screenlock.newcore.binder;

import java.util.ArrayList;
import java.util.Iterator;

import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

public final class CallbackDispatcher {

	/**
	 * Keeps callbacks in registration order with duplicates allowed, so a callback added twice
	 * receives each event twice.
	 */
	private ArrayList callbacks;
	private ScreenContext state;

	public CallbackDispatcher(ScreenContext state) {
		this.callbacks = new ArrayList();
		this.state = state;
	}

	public final void addCallback(ModuleCallback moduleCallback) {
		this.callbacks.add(moduleCallback);
	}

	public final ScreenContext getState() {
		return this.state;
	}

	public final void dispatchStart() {
		ModuleCallback callback;
		for (Iterator iterator = this.callbacks.iterator();iterator.hasNext();) {
			callback = (ModuleCallback)iterator.next();
			callback.onStart();
		}
	}

	public final void dispatchStop() {
		ModuleCallback callback;
		for (Iterator iterator = this.callbacks.iterator();iterator.hasNext();) {
			callback = (ModuleCallback)iterator.next();
			callback.onStop();
		}
	}

	/**
	 * The same tick value is passed unchanged to every callback.
	 */
	public final void dispatchTick(long tick) {
		ModuleCallback callback;
		for (Iterator iterator = this.callbacks.iterator();iterator.hasNext();) {
			callback = (ModuleCallback)iterator.next();
			callback.onTick(tick);
		}
	}

	public final void dispatchPause() {
		ModuleCallback callback;
		for (Iterator iterator = this.callbacks.iterator();iterator.hasNext();) {
			callback = (ModuleCallback)iterator.next();
			callback.onPause();
		}
	}

	public final void dispatchResume() {
		ModuleCallback callback;
		for (Iterator iterator = this.callbacks.iterator();iterator.hasNext();) {
			callback = (ModuleCallback)iterator.next();
			callback.onResume();
		}
	}
}
