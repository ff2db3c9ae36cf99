/*
 * Fluent helper that fills fields of an ActionTarget. setGroup also calls commit on the target, so
 * it belongs last in a chain, after setArgs and setCommand have set what the commit needs.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

public final class ActionBuilder {
    private ActionTarget target;

    protected ActionBuilder(ActionTarget target) {
        this.target = target;
    }

    public final ActionBuilder setArgs(String[] args) {
        this.target.args = args;
        return this;
    }

    public final ActionBuilder setCommand(String cmd) {
        this.target.command = new FormattedText(cmd);
        return this;
    }

    public final ActionBuilder setGroup(String id) {
        this.target.group = id;
        this.target.commit();
        return this;
    }
}
