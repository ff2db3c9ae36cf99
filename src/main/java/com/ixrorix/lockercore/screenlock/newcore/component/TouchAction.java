package com.ixrorix.lockercore.screenlock.newcore.component;

/**
 * 触摸事件文件里对应的字符串
 */
public enum TouchAction {
	/**
	 * 放开
	 */
	up,
	/**
	 * 按下
	 */
	down,
	/**
	 * 双击
	 */
	dclick,
	/**
	 * 长按
	 */
	lclick,
	/**
	 * Constant names must match the strings in touch event files exactly.
	 */
	qp
}
