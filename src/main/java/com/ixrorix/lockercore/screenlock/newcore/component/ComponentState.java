/*
 * Lists the display states of a theme element, each paired with a fixed integer code from one to
 * five.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

/**
 * 主题元素状态
 */
public enum ComponentState {
	/**
	 * 正常
	 */
	NORMAL(1),
	/**
	 * 触发
	 */
	PRESSED(2),
	/**
	 * 到达
	 */
	REACHED(3),
	/**
	 * 不可见
	 */
	NONE(4),

	SUCCESS_UP(5);

	private final int code;

	private ComponentState(int code) {
		this.code = code;
	}
}
