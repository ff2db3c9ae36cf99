package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain secondary root: any click on it unlocks.
 */
public class RootView2 extends FrameLayout {

	public RootView2(Context in_context) {
		super(in_context);
		setOnClickListener(new SecondaryClickListener(this));
	}
}
