/*
 * Builds screen components from XML elements, handling the Unlocker and Wallpaper tags itself and
 * passing every other tag to the parent factory. The unlock callback and the element listener
 * given at construction are handed to each Unlocker element it creates and to no other component.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.component.BaseComponent;
import com.ixrorix.lockercore.screenlock.newcore.component.UnlockerScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.component.WallpaperScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

public final class ComponentFactory extends ElementFactory
{

    private final IntentHandler unlockCallback;
    private final ElementListener unlockAware;

    public ComponentFactory(IntentHandler callback, ElementListener unlockAware)
    {
        unlockCallback = callback;
        this.unlockAware = unlockAware;
    }

    @Override
    public final BaseComponent createComponent(Element element, ScreenContext screenContext)
    {
        String tagName = element.getTagName();

        // Tag matching ignores case, so "unlocker" and "UNLOCKER" both build an unlocker element.
        if (tagName.equalsIgnoreCase("Unlocker"))
        {
            return new UnlockerScreenElement(element, screenContext, unlockCallback, unlockAware);
        }
        else if (tagName.equalsIgnoreCase("Wallpaper"))
        {
            return new WallpaperScreenElement(element, screenContext);
        }

        return super.createComponent(element, screenContext);
    }
}
