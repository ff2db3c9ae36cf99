/*
 * Callback that consumes one XML element during parsing.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import org.w3c.dom.Element;

interface ElementParser
{
    public abstract void parse(Element e);
}
