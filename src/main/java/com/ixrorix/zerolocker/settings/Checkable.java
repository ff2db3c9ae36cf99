package com.ixrorix.zerolocker.settings;

/**
 * Told when the item's selection has changed.
 */
public interface Checkable
{
    boolean onSelectionChanged();
}
