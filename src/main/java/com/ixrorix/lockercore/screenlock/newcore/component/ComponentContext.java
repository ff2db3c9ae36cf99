/*
 * Holds a parent screen element plus x and y offsets that stay null until assigned.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

public final class ComponentContext
{
    Double xOffset;
    Double yOffset;

    final ScreenElement parent;

    public ComponentContext(ScreenElement parent)
    {
        this.parent = parent;
    }
}
