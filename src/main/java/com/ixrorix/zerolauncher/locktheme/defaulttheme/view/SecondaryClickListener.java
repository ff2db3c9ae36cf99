/*
 * Click handler that unlocks directly: any click sends LauncherUtils' unlock broadcast using the
 * owning ClickToUnlockView's context, with both other arguments null.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.view.View;

import com.ixrorix.zerolocker.util.LauncherUtils;

final class SecondaryClickListener implements View.OnClickListener {
	final ClickToUnlockView owner;

	SecondaryClickListener(ClickToUnlockView in_owner) {
        super();
        owner = in_owner;
    }

	@Override
	public final void onClick(View in_view) {
		
		LauncherUtils.sendUnlockBroadcast(owner.getContext(), null, null);
	}
}
