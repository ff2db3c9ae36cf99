/*
 * Decides whether a string key is accepted or rejected.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

public interface KeyFilter
{
    public abstract boolean accepts(String key);

    public abstract boolean rejects(String key);
}
