/*
 * Copies the intent attributes of an XML element into public fields, and fromElement returns null
 * for a null element.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import org.w3c.dom.Element;

public final class IntentInfo
{
    public String className;
    public String action;
    public String packageName;
    public String category;
    public String type;
    public String id;
    public String name;

    public static IntentInfo fromElement(Element element)
    {
        IntentInfo info = null;
        if (element != null)
        {
            info = new IntentInfo();
            // DOM getAttribute returns an empty string for an absent attribute, and IntentLauncher
            // treats that as unset through TextUtils.isEmpty.
            info.id = element.getAttribute("id");
            info.action = element.getAttribute("action");
            info.type = element.getAttribute("type");
            info.category = element.getAttribute("category");
            info.packageName = element.getAttribute("package");
            info.className = element.getAttribute("class");
            info.name = element.getAttribute("name");
        }
        return info;
    }
}
