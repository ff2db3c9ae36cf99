/*
 * Vertical placements used by BaseComponent.alignVertical, where TOP leaves positions unchanged.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

public enum VerticalAlign {
	BOTTOM(0), CENTER(1), TOP(2);
	
	private final int value;
	VerticalAlign(int value) {
		this.value = value;
	}
}
