package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * A named number variable in a BindingContext. The handle returned by register addresses it for
 * every read and write.
 */
public final class NumberVariable {
    private int handle = -1;
    private BindingContext variables;

    public NumberVariable(String group, String name, BindingContext context) {
        this.handle = context.register(group, name);
        this.variables = context;
    }

    /**
     * Registers the value with no group.
     */
    public NumberVariable(String name, BindingContext context) {
        this((String) null, name, context);
    }

    public final void set(double value) {
        this.setOrClear(Double.valueOf(value));
    }

    /**
     * Null leaves the variable with no value.
     */
    public final void setOrClear(Double value) {
        this.variables.setValue(this.handle, value);
    }

    public final Double get() {
        return this.variables.getValue(this.handle);
    }
}
