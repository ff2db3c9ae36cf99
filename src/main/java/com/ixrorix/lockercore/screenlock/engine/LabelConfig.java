package com.ixrorix.lockercore.screenlock.engine;

/** * 标签相关参数.
 *
 */
public final class LabelConfig {
	/** * 标签文字.	 */
	public String text;
	/** * 标签大小.	 */
	public int size = 20;
}
