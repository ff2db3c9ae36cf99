package com.ixrorix.zerolocker.settings;

/**
 * Reports whether an item is currently enabled.
 */
public interface Checkable
{
    boolean isEnabled();
}
