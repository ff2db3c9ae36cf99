package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.component.ListScreenElement;

import org.w3c.dom.Element;

/**
 * Adds the value text of each Item of a list element.
 */
public final class ItemParser implements ElementVisitor {
	private final ListScreenElement list;

	public ItemParser(ListScreenElement list) {
		this.list = list;
	}

	@Override
	public void visit(Element element) {
		list.getItems().add(element.getAttribute("value"));
	}
}
