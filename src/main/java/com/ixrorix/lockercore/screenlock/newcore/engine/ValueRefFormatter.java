package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * A format argument read from a string variable.
 */
final class ValueRefFormatter extends TextFormatter {
	private final ValueRef ref;

	ValueRefFormatter(ValueRef ref) {
		this.ref = ref;
	}

	@Override
	public Object format(BindingContext map) {
		return new PrefValue(ref.getSection(), ref.getKey(), map).getValue();
	}
}
