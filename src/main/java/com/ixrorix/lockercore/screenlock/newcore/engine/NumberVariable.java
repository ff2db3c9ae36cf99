package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * A named number variable in a BindingContext. The handle returned by register addresses it for
 * every read and write.
 */
public final class NumberVariable {
    private int handle = -1;
    private BindingContext animator;

    public NumberVariable(String group, String name, BindingContext context) {
        this.handle = context.register(group, name);
        this.animator = context;
    }

    /**
     * Registers the value with no group.
     */
    public NumberVariable(String name, BindingContext context) {
        this((String) null, name, context);
    }

    public final void setProgress(double value) {
        this.applyProgress(Double.valueOf(value));
    }

    public final void applyProgress(Double value) {
        this.animator.setValue(this.handle, value);
    }

    public final Double getProgress() {
        return this.animator.getValue(this.handle);
    }
}
