/*
 * Plain data record; label and detail start as empty strings, not null.
 */
package com.ixrorix.lockercore.screenlock.engine;

public final class SchemeInfo
{
	public int kind;
	public int code;
	public String label = new String();
	public String detail = new String();
}
