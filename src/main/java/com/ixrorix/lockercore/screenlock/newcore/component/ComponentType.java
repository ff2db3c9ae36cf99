/*
 * Lists three component kinds, each carrying a numeric id of 1, 2 or 3.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

public enum ComponentType
{
    ResourceImage(1),
    VirtualScreen(2),
    ApplicationIcon(3);

    private final int typeId;

    private ComponentType(int whichType)
    {
        typeId = whichType;
    }
}
