/*
 * Maps ComponentType ordinals to case numbers for a switch on that enum: VirtualScreen gets 1,
 * ApplicationIcon gets 2, and ResourceImage keeps the array default 0.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

final class ComponentTypeSwitchMap
{
    static final int[] $SwitchMap$com$ixrorix$lockercore$screenlock$newcore$component$ComponentType = new int[ComponentType.values().length];

    static
    {
        // Each slot is filled in its own try, so a NoSuchFieldError leaves that slot at 0 and the
        // rest still get filled.
        try
        {
            $SwitchMap$com$ixrorix$lockercore$screenlock$newcore$component$ComponentType[ComponentType.VirtualScreen.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$ixrorix$lockercore$screenlock$newcore$component$ComponentType[ComponentType.ApplicationIcon.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
