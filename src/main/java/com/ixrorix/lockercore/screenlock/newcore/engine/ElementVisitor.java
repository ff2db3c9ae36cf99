/*
 * Callback invoked once for each child element a parser visits.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import org.w3c.dom.Element;

public interface ElementVisitor {
	void visit(Element element);
}
