/*
 * Base for bindings that act on one lock-view component named by a target string; subclasses
 * implement apply and reach the component through resolveComponent, which searches the owning
 * ActionBinding's screen.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.component.BaseComponent;

abstract class AbstractBinding {
    protected ActionBinding screenRef;
    protected BaseComponent component;
    protected String name;

    protected AbstractBinding(ActionBinding screen, String target) {
        this.name = target;
        this.screenRef = screen;
    }

    /**
     * The search runs at most once: a hit is cached in component, and a miss clears name, so later
     * calls skip the search and return null.
     */
    protected final BaseComponent resolveComponent() {
        if (this.name != null && this.component == null) {
            this.component = this.screenRef.getScreen().lockView.findComponent(this.name);
            if (this.component == null) {
                this.name = null;
            }
        }
        return this.component;
    }

    public abstract void apply();
}
