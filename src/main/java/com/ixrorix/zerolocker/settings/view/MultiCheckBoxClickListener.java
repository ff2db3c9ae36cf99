/*
 * Passes a direct tap on a LockSettingMultiCheckBox's check box, after it has toggled itself, to
 * that view's ItemFilter; without a filter the tap only toggles.
 */
package com.ixrorix.zerolocker.settings.view;

import android.view.View;

final class MultiCheckBoxClickListener  implements View.OnClickListener {

	final LockSettingMultiCheckBox multiCheckBox;

	MultiCheckBoxClickListener(LockSettingMultiCheckBox settingLinearLayout) {
		this.multiCheckBox = settingLinearLayout;
	}

	@Override
	public final void onClick(View v) {
		if (multiCheckBox.listener != null) {
			boolean status = multiCheckBox.checkBox.isChecked();
			multiCheckBox.listener
					.accept(multiCheckBox);
		}
	}
}
