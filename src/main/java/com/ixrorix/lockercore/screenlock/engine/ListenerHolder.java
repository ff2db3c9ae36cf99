/*
 * Pairs an index and a FrameApplier with an owning ItemChangeListener; the byte argument is
 * ignored.
 */
package com.ixrorix.lockercore.screenlock.engine;

/**
 * 记录数据类。
 *
 */
final class ListenerHolder {
	int index;
	FrameApplier listener;
	final ItemChangeListener owner;

	private ListenerHolder(ItemChangeListener owner) {
		this.owner = owner;
	}

	ListenerHolder(ItemChangeListener owner, byte unused) {
		this(owner);
	}
}
