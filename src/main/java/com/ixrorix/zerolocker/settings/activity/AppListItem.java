package com.ixrorix.zerolocker.settings.activity;

import android.graphics.drawable.Drawable;

import com.ixrorix.zerolocker.settings.view.LockSettingMultiCheckBox;

/**
 * One app row built by AppLoadTask: the row view and what onProgressUpdate puts into it.
 */
final class AppListItem {
	final LockSettingMessageNotifyActivity activity;
	final LockSettingMultiCheckBox box;
	final Drawable icon;
	final CharSequence label;
	final String packageName;
	final boolean checked;

	AppListItem(LockSettingMessageNotifyActivity activity, LockSettingMultiCheckBox box, Drawable icon,
			CharSequence label, String packageName, boolean checked) {
		this.activity = activity;
		this.box = box;
		this.icon = icon;
		this.label = label;
		this.packageName = packageName;
		this.checked = checked;
	}
}
