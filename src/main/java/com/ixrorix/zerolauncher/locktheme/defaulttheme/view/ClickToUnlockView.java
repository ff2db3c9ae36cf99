package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain view: any click on it unlocks.
 */
public class ClickToUnlockView extends FrameLayout {

	public ClickToUnlockView(Context in_context) {
		super(in_context);
		setOnClickListener(new SecondaryClickListener(this));
	}
}
