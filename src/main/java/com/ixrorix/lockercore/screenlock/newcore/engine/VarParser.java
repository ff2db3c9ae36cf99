package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.component.ListScreenElement;

import org.w3c.dom.Element;

/**
 * Adds a ListEntry for each Var of a list element.
 */
public final class VarParser implements ElementVisitor {
	private final ListScreenElement list;

	public VarParser(ListScreenElement list) {
		this.list = list;
	}

	@Override
	public void visit(Element element) {
		list.getVars().add(new ListEntry(list, element));
	}
}
