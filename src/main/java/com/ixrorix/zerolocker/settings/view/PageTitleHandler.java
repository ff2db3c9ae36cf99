/*
 * On message 0 it reloads a DeskSettingPageTitleView's title from its resource, and it ignores
 * every other message.
 */
package com.ixrorix.zerolocker.settings.view;

import android.os.Handler;
import android.os.Message;

final class PageTitleHandler extends Handler {

	final DeskSettingPageTitleView requestFocus;

	PageTitleHandler(DeskSettingPageTitleView settingLinearLayout) {
		this.requestFocus = settingLinearLayout;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			requestFocus.updateTitle();
			break;
		default:
			break;
		}

	}
}
