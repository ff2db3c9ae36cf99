package com.ixrorix.zerolocker.settings.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 queues the first panel's exit on the activity's guide dialog, if one exists, and
 * animates it out. All other codes are ignored.
 */
final class MainMessageHandler extends Handler {
	final LockSettingMainActivity activity;

	MainMessageHandler(LockSettingMainActivity lockersettingmainactivity) {
		super();
		activity = lockersettingmainactivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case 1:
				if (activity.guideDialog != null) {
					activity.guideDialog.setFirstPanelPending();
					activity.guideDialog.animatePanelsOut();
				}
				break;
			default:
				break;
		}
	}
}
