package com.ixrorix.lockercore.screenlock.engine;

public final class PageState
{
	
	public TaskCallback content = null;
	/**
	 * -1 means no item is selected, both now and before.
	 */
	public int selectedIndex = -1;
	public int scrollOffset = 0;
	public int itemCount = 0;
	public int previousIndex = -1;
}
