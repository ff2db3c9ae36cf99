/*
 * A LinearLayout that intercepts every touch event, so its children never receive touches and all
 * touch handling falls to the layout itself.
 */
package com.ixrorix.zerolocker.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DeskSettingSingleDialogItemView extends LinearLayout {

	public DeskSettingSingleDialogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

}
