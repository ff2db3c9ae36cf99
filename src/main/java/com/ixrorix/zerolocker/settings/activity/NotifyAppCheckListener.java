/*
 * Listens to each per-app row and keeps the activity's checkedAppCount and other-apps box in step
 * with it. It then queues the row's package for adding to or removing from the stored package
 * array.
 */
package com.ixrorix.zerolocker.settings.activity;

import com.ixrorix.zerolocker.settings.ItemFilter;
import com.ixrorix.zerolocker.settings.SettingsWriteRequest;
import com.ixrorix.zerolocker.settings.SettingsWriter;
import com.ixrorix.zerolocker.settings.view.DeskSettingItemBaseView;
import com.ixrorix.zerolocker.settings.view.LockSettingMultiCheckBox;

final class NotifyAppCheckListener implements ItemFilter {

	final LockSettingMessageNotifyActivity activity;

	NotifyAppCheckListener(LockSettingMessageNotifyActivity notifyactivity) {
		super();
		activity = notifyactivity;
	}

	@Override
	public final boolean accept(DeskSettingItemBaseView boxView) {
		if (boxView != null) {
			boolean checked = ((LockSettingMultiCheckBox) boxView).getCheckBox().isChecked();
			// Reaching the list size caps the count at that size and ticks the other-apps box.
			// Clearing any row lowers the count and unticks the box if it was ticked.
			if (checked) {
				activity.checkedAppCount = 1 + activity.checkedAppCount;
				if (activity.checkedAppCount >= activity.appResolver.getResolveInfos().size()) {
					activity.checkedAppCount = activity.appResolver.getResolveInfos().size();
					activity.otherAppsBox.setChecked(true);
				}
			} else {
				activity.checkedAppCount = -1 + activity.checkedAppCount;
				if (activity.otherAppsBox.getCheckBox().isChecked()) {
					activity.otherAppsBox.setChecked(false);
				}
			}
			// The tag holds the package name that onProgressUpdate set on the row.
			SettingsWriter.getInstance().enqueue(new SettingsWriteRequest("mNotifyAppPackages", boxView.getTag().toString(), Boolean.valueOf(checked)));
		}
		return false;
	}
}
