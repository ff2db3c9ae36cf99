/*
 * Mutable record pairing a name and value with an index and count.
 */
package com.ixrorix.lockercore.screenlock.engine;

public final class ElementInfo {

	public String name;
	
	public int index;
	public int count;
	
	public String value;
	
	public ElementInfo() {
		name = new String();
		value = new String();
	}
}
