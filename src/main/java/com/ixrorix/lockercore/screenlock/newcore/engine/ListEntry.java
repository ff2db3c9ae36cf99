package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.component.ListScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;

import org.w3c.dom.Element;

/**
 * A Var of a list element: the variable "name" takes the Item at position "index"; an index
 * outside the list leaves it unchanged.
 */
public final class ListEntry {
	private final ListScreenElement list;
	private final String name;
	private final Dimension index;

	public ListEntry(ListScreenElement list, Element element) {
		this.list = list;
		this.name = element.getAttribute("name");
		this.index = Dimension.parse(element.getAttribute("index"));
	}

	public void update() {
		if (index == null) {
			return;
		}
		BindingContext context = list.getScreen().layoutInfo;
		int i = (int) index.evaluate(context);
		if (i < 0 || i >= list.getItems().size()) {
			return;
		}
		String value = (String) list.getItems().get(i);
		if (list.isString()) {
			new PrefValue(name, context).setValue(value);
		} else {
			try {
				new NumberVariable(name, context).set(Double.parseDouble(value));
			} catch (NumberFormatException e) {
			}
		}
	}

	public void onEnter() {
		update();
	}
}
