/*
 * Reads a variable node's name, type, column and row attributes and creates one binding for the
 * value: a PrefValue when the type is string, otherwise a NumberVariable, both keyed by the name
 * and sharing the given BindingContext.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.util.Log;

import org.w3c.dom.Element;

/**
 * 获取系统ContentProvider的值，由变量节点的name、type、column、row属性定义
 * 
 */
public final class ContentProviderBinder {

	public String name;
	public String type;
	public String column;
	public int row;

	public PrefValue stringBinding;
	public NumberVariable valueBinding;
	private BindingContext bindingContext;

	public ContentProviderBinder() {
	}

	public ContentProviderBinder(Element variableNode, BindingContext context) {
		bindingContext = context;

		// With a null node the context is still kept, but every attribute and both bindings stay
		// unset.
		if (variableNode == null) {
			Log.e("ContentProviderBinder", "Variable node is null");
			return;
		}

		name = variableNode.getAttribute("name");
		type = variableNode.getAttribute("type");
		column = variableNode.getAttribute("column");

		row = LockScreenResourceLoader
				.getIntAttribute(variableNode, "row", 0);

		// Only type "string", in any case, gets a PrefValue; any other type, including empty, gets
		// a NumberVariable.
		if ("string".equalsIgnoreCase(type)) {
			stringBinding = new PrefValue(name, bindingContext);
		} else {
			valueBinding = new NumberVariable(name, bindingContext);
		}
	}

}
