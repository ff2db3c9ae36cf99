package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;

/**
 * A format argument computed from an expression: a whole value is passed as a Long (for %d),
 * any other as a Double.
 */
final class DimensionFormatter extends TextFormatter {
	private final Dimension dimension;

	DimensionFormatter(Dimension dimension) {
		this.dimension = dimension;
	}

	@Override
	public Object format(BindingContext map) {
		double value = dimension.evaluate(map);
		if (value == Math.rint(value) && !Double.isInfinite(value)) {
			return Long.valueOf((long) value);
		}
		return Double.valueOf(value);
	}
}
