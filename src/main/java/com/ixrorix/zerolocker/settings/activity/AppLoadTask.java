/*
 * Builds one checkbox row per resolved app off the UI thread and hands each row to the
 * notify-settings activity for display. doInBackground inflates a row, looks the app's package up
 * in the saved selection and publishes an item marked checked or unchecked. onProgressUpdate runs
 * on the UI thread: it fills the row, attaches the activity's row listener and appends the row to
 * the app list. Each checked match also raises the activity's checkedAppCount. The Boolean result
 * is true only when no app was left unchecked, and onPostExecute then ticks the activity's
 * other-apps box.
 */
package com.ixrorix.zerolocker.settings.activity;

import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.view.LockSettingMultiCheckBox;

import java.util.List;

final class AppLoadTask extends AsyncTask {
	final LockSettingMessageNotifyActivity activity;
	final List apps;
	final String[] selectedPackages;

	AppLoadTask(LockSettingMessageNotifyActivity lockersettingmessagenotifyactivity, List list, String as[]) {
		super();
		activity = lockersettingmessagenotifyactivity;
		apps = list;
		selectedPackages = as;
	}
	
	@Override
	protected final Object doInBackground(Object aobj[]) {
		boolean flag = true;
		LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		if (layoutinflater != null) {
			for (int i = 0;i < apps.size(); i++) {
				ResolveInfo resolveinfo1 = (ResolveInfo) apps.get(i);
				Log.i("Async", (new StringBuilder()).append("info.activityInfo.packageName: ").append(resolveinfo1.activityInfo.packageName).toString());
				LockSettingMultiCheckBox lockersettingmulticheckbox = (LockSettingMultiCheckBox) layoutinflater.inflate(R.layout.setting_mutil_app_item, null);
				int j = 0;
				// This is a linear search of the saved packages. Breaking on a match leaves j
				// below the length, so j equal to the length after the loop means the app is not
				// selected. Example: with saved [a, b], package b stops at j = 1 and is published
				// checked, while package c runs to j = 2 and is published unchecked.
				do {
					if (j >= selectedPackages.length) {
						break;
					}
					if (resolveinfo1.activityInfo.packageName.equals(selectedPackages[j])) {
						AppListItem applistitem = new AppListItem(activity, lockersettingmulticheckbox, resolveinfo1.loadIcon(activity.getPackageManager()), resolveinfo1.loadLabel(activity.getPackageManager()), resolveinfo1.activityInfo.packageName, true);
						AppListItem aapplistitem[] = new AppListItem[1];
						aapplistitem[0] = applistitem;
						publishProgress(aapplistitem);
						activity.checkedAppCount = 1 + activity.checkedAppCount;
						break;
					}
					j++;
				} while (true);
				if (j == selectedPackages.length) {
					// One unselected app is enough to make the result false, so the other-apps box
					// keeps its loaded state.
					if (flag) {
						flag = false;
					}
					AppListItem applistitem1 = new AppListItem(activity, lockersettingmulticheckbox, resolveinfo1.loadIcon(activity.getPackageManager()), resolveinfo1.loadLabel(activity.getPackageManager()), resolveinfo1.activityInfo.packageName, false);
					AppListItem aapplistitem1[] = new AppListItem[1];
					aapplistitem1[0] = applistitem1;
					publishProgress(aapplistitem1);
				}
			}

		}
		// The result stays true when the app list is empty or no inflater is available, because no
		// row was then found unselected.
		return Boolean.valueOf(flag);
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
		if (((Boolean) obj).booleanValue()) {
			activity.otherAppsBox.getCheckBox().setChecked(true);
		}
	}
	
	@Override
	protected final void onProgressUpdate(Object aobj[]) {
		AppListItem applistitem = ((AppListItem[]) aobj)[0];
		if (applistitem.icon != null) {
			applistitem.box.setIconDrawable(applistitem.icon);
		}
		if (applistitem.label != null) {
			applistitem.box.getTitleView().setText(applistitem.label);
		}
		if (applistitem.packageName != null) {
			applistitem.box.setTag(applistitem.packageName);
		}
		if (applistitem.checked) {
			applistitem.box.getCheckBox().setChecked(applistitem.checked);
		}
		applistitem.box.setListener(activity.valueChangeListener);
		// Rows added after disableViews ran are locked the same way while notifications are off.
		if (!activity.notifyEnabledBox.isChecked()) {
			applistitem.box.setClickable(false);
			applistitem.box.getCheckBox().setClickable(false);
		}
		activity.appListContainer.addView(applistitem.box);
	}
}
