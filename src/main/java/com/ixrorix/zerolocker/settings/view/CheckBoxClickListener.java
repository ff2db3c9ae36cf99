/*
 * Passes a direct tap on a DeskSettingItemCheckBoxView's check box, which has already toggled
 * itself, to that view's ItemFilter; without a filter it only toggles.
 */
package com.ixrorix.zerolocker.settings.view;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {

	final DeskSettingItemCheckBoxView requestFocus;

	CheckBoxClickListener(DeskSettingItemCheckBoxView settingLinearLayout) {
		this.requestFocus = settingLinearLayout;
	}

	@Override
	public final void onClick(View v) {
		if (requestFocus.l != null) {
			boolean status = requestFocus.checkBox.isChecked();
			requestFocus.l
					.accept(requestFocus);
		}
	}
}
