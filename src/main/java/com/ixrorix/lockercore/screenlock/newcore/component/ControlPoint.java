/*
 * Holds one keyframe read from an XML element: a time offset that defaults to 0 and a frame rate
 * that defaults to -1 when the attribute is absent.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;

import org.w3c.dom.Element;

public final class ControlPoint
{
    public long time;
    public int frameRate;

    public ControlPoint(Element element)
    {
        time = LockScreenResourceLoader.getIntAttribute(element, "time", 0);
        frameRate = LockScreenResourceLoader.getIntAttribute(element, "frameRate", -1);
    }
}
