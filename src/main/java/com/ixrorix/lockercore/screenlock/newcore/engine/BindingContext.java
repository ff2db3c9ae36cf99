package com.ixrorix.lockercore.screenlock.newcore.engine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The theme's variable store: numbers and strings, each kept in a slot addressed by the index
 * that register or indexOf returns for "group.name" (or "name" without a group).
 */
public final class BindingContext {
	private final HashMap<String, Integer> numberSlots = new HashMap<String, Integer>();
	private final ArrayList<Double> numbers = new ArrayList<Double>();
	private final HashMap<String, Integer> stringSlots = new HashMap<String, Integer>();
	private final ArrayList<String> strings = new ArrayList<String>();

	private static String key(String group, String name) {
		return group == null ? name : group + "." + name;
	}

	public synchronized int register(String group, String name) {
		String key = key(group, name);
		Integer index = numberSlots.get(key);
		if (index == null) {
			index = numbers.size();
			numbers.add(null);
			numberSlots.put(key, index);
		}
		return index;
	}

	public synchronized void setValue(int index, Double value) {
		numbers.set(index, value);
	}

	/**
	 * Null while the variable has no value.
	 */
	public synchronized Double getValue(int index) {
		return numbers.get(index);
	}

	public synchronized int indexOf(String prefix, String name) {
		String key = key(prefix, name);
		Integer index = stringSlots.get(key);
		if (index == null) {
			index = strings.size();
			strings.add(null);
			stringSlots.put(key, index);
		}
		return index;
	}

	public synchronized void set(int index, String value) {
		strings.set(index, value);
	}

	public synchronized String get(int index) {
		return strings.get(index);
	}
}
