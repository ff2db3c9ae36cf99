/*
 * A mutable pair holding an enabled flag and an unlock path target, with no behavior of its own.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import com.ixrorix.lockercore.screenlock.newcore.engine.UnlockPathComponent;

final class StateHolder {
    public boolean enabled;
    public UnlockPathComponent target;
}
