/*
 * Binds to one slot of a BindingContext. The slot index is looked up once from prefix and name at
 * construction, and every later get and set uses that index.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

public final class PrefValue {

	private int index = -1;
	private BindingContext store;

	public PrefValue(String prefix, String name, BindingContext store) {
		index = store.indexOf(prefix, name);
		this.store = store;
	}

	public PrefValue(String name, BindingContext store) {
		this(null, name, store);
	}

	public final void setValue(String value) {
		store.set(index, value);
	}

	public final String getValue() {
		return store.get(index);
	}

}
