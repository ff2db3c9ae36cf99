/*
 * Immutable holder for one string; the no-argument constructor leaves getText returning null.
 */
package com.ixrorix.lockercore.screenlock.engine;

public final class TextHolder
{
	/** 字符串 */
	private String text = null;

	public TextHolder()
	{
	}

	public TextHolder(String text)
	{
		this.text = text;
	}

	/** 获取静态类中的文本 */
	public String getText()
	{
		return this.text;
	}
}
