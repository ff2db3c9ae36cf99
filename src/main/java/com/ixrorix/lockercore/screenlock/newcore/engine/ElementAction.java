/*
 * Builds an executable action from an XML action element and runs it. createAction reads the
 * element's target and value attributes, resolves the target through ValueRef and chooses a
 * subclass by the resolved type. activate runs the subclass's execute and then marks the shared
 * screen context as initialized.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.os.Handler;
import android.text.TextUtils;

import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

public abstract class ElementAction {

	public ElementAction(ScreenContext state, String name) {
		this.state = state;
		this.name = name;
	}

	protected abstract void execute();

	protected ScreenContext state;
	protected String name;

	private static Handler uiHandler = new Handler();

	/**
	 * The result is null when node is null, when either attribute is empty, or when the type is
	 * anything other than Wifi. For example, a target that resolves to type "Wifi" with value "on"
	 * yields a WifiAction that carries "on".
	 */
	public static ElementAction createAction(ScreenContext app, Element node) {
		if (node != null) {
			String target = node.getAttribute("target");
			String valueExceptor = node.getAttribute("value");
			if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(valueExceptor)) {
				ValueRef valueRef = new ValueRef(target);
				valueRef.resolve();
				String name = valueRef.getType();
				if ("RingMode".equals(name)) {
				} else if ("Wifi".equals(name)) {
					return new WifiAction(app, valueExceptor);
				} else if ("Data".equals(name)) {
				} else if ("Bluetooth".equals(name)) {
				} else if ("UsbStorage".equals(name)) {
				}
			}
		}
		return null;
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	/**
	 * The method is final, so initialized is set after every subclass's execute. If execute
	 * throws, the flag stays unset.
	 */
	public final void activate() {
		execute();
		state.initialized = true;
	}
}
