/*
 * Plain pair of an int offset and FrameLayout layout parameters.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.widget.FrameLayout;

public final class LayoutParamsHolder
{
	int offset;
	/** 布局参数 */
	FrameLayout.LayoutParams layoutParams;
}
