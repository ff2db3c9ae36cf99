/*
 * Shows and edits the lock screen's notification settings: a master switch, detail and light-up
 * options, SMS, call and calendar rows with an all-of-them row, and a per-app list with an
 * other-apps row. onCreate restores every control from LockerSetting, starts AppLoadTask to fill
 * the app list, and locks the controls if notifications are off. Changes arrive through accept,
 * which routes by view identity and queues each setting on SettingsWriter; per-app rows report to
 * NotifyAppCheckListener instead. checkedAppCount is state that AppLoadTask,
 * NotifyAppCheckListener and the other-apps handling all update.
 */
package com.ixrorix.zerolocker.settings.activity;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.LockThemeNotifications;
import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.guide.DismissCallback;
import com.ixrorix.zerolocker.guide.HintCallback;
import com.ixrorix.zerolocker.guide.NotificationAccessDialog;
import com.ixrorix.zerolocker.guide.ThemeHintDialog;
import com.ixrorix.zerolocker.settings.ItemFilter;
import com.ixrorix.zerolocker.settings.LauncherAppFinder;
import com.ixrorix.zerolocker.settings.SettingsWriteRequest;
import com.ixrorix.zerolocker.settings.SettingsWriter;
import com.ixrorix.zerolocker.settings.view.DeskSettingItemBaseView;
import com.ixrorix.zerolocker.settings.view.DeskSettingItemCheckBoxView;
import com.ixrorix.zerolocker.settings.view.LockSettingMultiCheckBox;

import java.util.List;

public class LockSettingMessageNotifyActivity extends Activity implements
		DismissCallback, HintCallback, ItemFilter {

	/**
	 * This field is package-visible because AppLoadTask reads it to lock rows that load while
	 * notifications are off.
	 */
	DeskSettingItemCheckBoxView notifyEnabledBox;
	private DeskSettingItemCheckBoxView showDetailsBox;
	private DeskSettingItemCheckBoxView lightUpBox;
	private LockSettingMultiCheckBox allAppsBox;
	private LockSettingMultiCheckBox smsBox;
	private LockSettingMultiCheckBox callBox;
	private LockSettingMultiCheckBox contactsBox;
	/**
	 * AppLoadTask and NotifyAppCheckListener tick this box when every listed app is checked, and
	 * NotifyAppCheckListener unticks it when any row is cleared.
	 */
	LockSettingMultiCheckBox otherAppsBox;
	LinearLayout appListContainer;
	ItemFilter valueChangeListener;
	private NotificationAccessDialog guideDialog;
	private ThemeHintDialog guideWindow; // 新手指引
	/**
	 * Counts the app rows that are checked. AppLoadTask raises it once per saved match, and
	 * NotifyAppCheckListener moves it by one per row toggle and caps it at the resolver's list
	 * size.
	 */
	int checkedAppCount = 0;
	LauncherAppFinder appResolver = null;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_notifier_control);

		appResolver = new LauncherAppFinder(this);
		valueChangeListener = new NotifyAppCheckListener(this);

		notifyEnabledBox = (DeskSettingItemCheckBoxView) findViewById(R.id.switch_notification);
		// The master switch defaults to off when nothing is stored, and this value also decides
		// below whether disableViews runs.
		boolean enabled = LockerSetting.getInstance()
				.getBoolean("notifier_ennable", false);
		notifyEnabledBox.getCheckBox().setChecked(enabled);
		notifyEnabledBox.setListener(this);

		showDetailsBox = (DeskSettingItemCheckBoxView) findViewById(R.id.show_details);
		showDetailsBox.getCheckBox().setChecked(
				LockerSetting.getInstance().getBoolean("notifier_show_details",
						true));

		lightUpBox = (DeskSettingItemCheckBoxView) findViewById(R.id.light_up);
		lightUpBox.getCheckBox().setChecked(
				LockerSetting.getInstance().getBoolean("notifier_light_up_when_message_come",
						false));

		allAppsBox = (LockSettingMultiCheckBox) findViewById(R.id.switch_all_apps);
		allAppsBox.setIconVisibility(View.GONE);

		smsBox = (LockSettingMultiCheckBox) findViewById(R.id.switch_sms);
		ResolveInfo smsInfo = null;
		try {
			smsInfo = appResolver.findSmsApp();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (smsInfo != null) {
			smsBox.setIconDrawable(smsInfo.loadIcon(getPackageManager()));
		}
		// SMS and call selections are stored in the same package array as real apps, under fixed
		// marker strings instead of a package name.
		String[] savedPkgs = LockerSetting.getInstance().getStringArray("mNotifyAppPackages");
		int index = 0;
		// Breaking on a match leaves index below the length, so index equal to the length means
		// the marker is absent and the row is cleared. Example: with two saved entries and no
		// marker, the loop ends at 2 and the row is unchecked.
		for (index = 0; index < savedPkgs.length; index++) {
			if ("com.ixrorix.zerolauncher.sms.fake".equals(savedPkgs[index])) {
				smsBox.getCheckBox().setChecked(true);
				break;
			}
		}
		if (index == savedPkgs.length) {
			smsBox.getCheckBox().setChecked(false);
		}
		smsBox.setListener(this);
		callBox = (LockSettingMultiCheckBox) findViewById(R.id.switch_call);
		ResolveInfo callInfo = null;
		try {
			callInfo = appResolver.findPhoneApp();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (callInfo != null) {
			callBox.setIconDrawable(callInfo.loadIcon(getPackageManager()));
		} else {
			// no dialer found: reuse the contacts icon when the SMS app is the contacts app
			if (smsInfo != null
					&& smsInfo.activityInfo.packageName
							.equals("com.android.contacts")) {
				callBox.setIconDrawable(smsInfo.loadIcon(getPackageManager()));
			}
		}
		for (index = 0; index < savedPkgs.length; index++) {
			if ("com.ixrorix.zerolauncher.call.fake".equals(savedPkgs[index])) {
				callBox.getCheckBox().setChecked(true);
				break;
			}
		}
		if (index == savedPkgs.length) {
			callBox.getCheckBox().setChecked(false);
		}
		callBox.setListener(this);

		contactsBox = (LockSettingMultiCheckBox) findViewById(R.id.switch_contacts);
		ResolveInfo calendarInfo = null;
		try {
			calendarInfo = appResolver.findCalendarApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tag carries the calendar package, which accept later stores as this row's entry in
		// the package array.
		if (calendarInfo != null) {
			contactsBox.setIconDrawable(calendarInfo.loadIcon(getPackageManager()));
			contactsBox
					.setTag(calendarInfo.activityInfo.packageName);
		}

		// With no calendar app the loop never runs and index stays 0, so the check below tests
		// calendarInfo directly instead of relying on index alone.
		for (index = 0; calendarInfo != null && index < savedPkgs.length; index++) {
			if (calendarInfo.activityInfo.packageName
					.equals(savedPkgs[index])) {
				contactsBox.getCheckBox().setChecked(true);
				break;
			}
		}
		if (calendarInfo == null || index == savedPkgs.length) {
			contactsBox.getCheckBox().setChecked(false);
		}
		contactsBox.setListener(this);

		// The all-of-them row starts ticked only when all three fixed rows are ticked; otherwise
		// it keeps its layout default.
		if (contactsBox.getCheckBox().isChecked()
				&& callBox.getCheckBox().isChecked()
				&& smsBox.getCheckBox().isChecked()) {
			allAppsBox.getCheckBox().setChecked(true);
		}
		otherAppsBox = (LockSettingMultiCheckBox) findViewById(R.id.switch_other_apps);
		otherAppsBox.setIconVisibility(View.GONE);
		otherAppsBox.getCheckBox().setChecked(
				LockerSetting.getInstance().getBoolean("mIsAllOtherSelected",
						false));

		appListContainer = (LinearLayout) findViewById(R.id.notification_app_linearlayout);
		List infos = appResolver.getResolveInfos();
		if (infos != null) {
			String[] selectPacknames = LockerSetting.getInstance()
					.getStringArray("mNotifyAppPackages");
			// Rows are added asynchronously, so some may appear after disableViews below;
			// onProgressUpdate locks those rows itself.
			new AppLoadTask(this, infos, selectPacknames)
					.execute();
		}
		if (!enabled) {
			disableViews();
		}
		// Set after disableViews, so that unchecking these rows on open writes no setting.
		showDetailsBox.setListener(this);
		lightUpBox.setListener(this);
		allAppsBox.setListener(this);
		otherAppsBox.setListener(this);
	}

	/**
	 * Unticks the four option rows and makes every fixed row and every loaded app row unclickable,
	 * covering both the row and its inner checkbox. The SMS, call and calendar rows keep their
	 * checked state, so those selections are kept while notifications are off.
	 */
	private void disableViews() {
		DeskSettingItemBaseView[] appItemArrays = new DeskSettingItemBaseView[] {
				showDetailsBox, lightUpBox, allAppsBox, smsBox, callBox,
				contactsBox, otherAppsBox };
		showDetailsBox.setChecked(false);
		lightUpBox.setChecked(false);
		allAppsBox.getCheckBox().setChecked(false);
		otherAppsBox.getCheckBox().setChecked(false);
		for (int i = 0; i < appItemArrays.length; i++) {
			appItemArrays[i].setClickable(false);
			if (appItemArrays[i] instanceof DeskSettingItemCheckBoxView) {
				((DeskSettingItemCheckBoxView) appItemArrays[i]).getCheckBox()
						.setClickable(false);
			} else {
				((LockSettingMultiCheckBox) appItemArrays[i]).getCheckBox()
						.setClickable(false);
			}
		}
		if (appListContainer != null) {
			for (int i = 0; i < appListContainer.getChildCount(); i++) {
				View child = appListContainer.getChildAt(i);
				if (child instanceof LockSettingMultiCheckBox) {
					((LockSettingMultiCheckBox) child).setClickable(false);
					((LockSettingMultiCheckBox) child).getCheckBox()
							.setClickable(false);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Notification access is checked again on every start, since it can be withdrawn outside
		// the app while the switch still shows on.
		if (notifyEnabledBox.isChecked()) {
			boolean accessible = LockThemeNotifications.isAccessGranted(getApplicationContext());
			if (!accessible) {
				notifyEnabledBox.setChecked(false);
			}
		}
	}

	/**
	 * Acts as the shared listener for the master switch and all fixed rows. It finds which view
	 * changed by reference, reads its new state and always returns false. Views of neither
	 * checkbox type are treated as checked.
	 */
	@Override
	public final boolean accept(DeskSettingItemBaseView boxView) {
		Log.i("noti", "on value change");
		if (boxView == null) {
			return false;
		}
		boolean checked = true;
		if (boxView instanceof LockSettingMultiCheckBox) {
			checked = ((LockSettingMultiCheckBox) boxView).isChecked();
		} else if (boxView instanceof DeskSettingItemCheckBoxView) {
			checked = ((DeskSettingItemCheckBoxView) boxView).isChecked();
		}
		if (notifyEnabledBox == boxView) {
			if (checked) {
				boolean accessible = LockThemeNotifications.isAccessGranted(getApplicationContext());
				// Without notification access the switch is turned back off and a guide dialog is
				// shown, with this activity as its dismiss listener.
				if (!accessible) {
					notifyEnabledBox.setChecked(false);
					guideDialog = new NotificationAccessDialog(this);
					guideDialog.show();
					guideDialog.setListener(this);
				} else {
					// With access granted, this makes each control clickable again, mirroring
					// disableViews, before it stores the enabled flag.
					DeskSettingItemBaseView[] appItemArrays = new DeskSettingItemBaseView[] {
							showDetailsBox, lightUpBox, allAppsBox, smsBox, callBox,
							contactsBox, otherAppsBox };
					for (int i = 0; i < appItemArrays.length; i++) {
						appItemArrays[i].setClickable(true);
						if (appItemArrays[i] instanceof DeskSettingItemCheckBoxView) {
							((DeskSettingItemCheckBoxView) appItemArrays[i])
									.getCheckBox().setClickable(true);
						} else {
							((LockSettingMultiCheckBox) appItemArrays[i])
									.getCheckBox().setClickable(true);
						}
					}
					if (appListContainer != null) {
						for (int i = 0; i < appListContainer.getChildCount(); i++) {
							View child = appListContainer.getChildAt(i);
							if (child instanceof LockSettingMultiCheckBox) {
								((LockSettingMultiCheckBox) child)
										.setClickable(true);
								((LockSettingMultiCheckBox) child).getCheckBox()
										.setClickable(true);
							}
						}
					}
					SettingsWriter.getInstance().enqueue(
							new SettingsWriteRequest(
									"notifier_ennable", true));
				}
			} else {
				// Turning the switch off locks the controls and stores the disabled flag.
				disableViews();
				SettingsWriter.getInstance().enqueue(
						new SettingsWriteRequest(
								"notifier_ennable", false));
			}
		} else if (showDetailsBox == boxView) {
			SettingsWriter.getInstance().enqueue(
					new SettingsWriteRequest(
							"notifier_show_details", checked));
		} else if (lightUpBox == boxView) {
			SettingsWriter.getInstance().enqueue(
					new SettingsWriteRequest(
							"notifier_light_up_when_message_come", checked));
		} else if (allAppsBox == boxView) {
			// 全选动作
			DeskSettingItemBaseView[] appItemArrays = new DeskSettingItemBaseView[] {
					smsBox, callBox, contactsBox };
			// Pushes the new state onto the three fixed rows; this branch writes no setting of its
			// own.
			for (int i = 0; i < appItemArrays.length; i++) {
				((LockSettingMultiCheckBox) appItemArrays[i]).setChecked(checked);
			}
		} else if (smsBox == boxView) {
			SettingsWriter.getInstance().enqueue(
					new SettingsWriteRequest(
							"mNotifyAppPackages", "com.ixrorix.zerolauncher.sms.fake", checked));
			// The all-of-them row follows this row only when the other two rows are already
			// ticked. Example: with call and calendar ticked, ticking SMS ticks it and clearing
			// SMS unticks it. If either other row is clear, the all-of-them row is left alone. The
			// call and calendar branches below use the same pattern.
			if (callBox.getCheckBox().isChecked()
					&& contactsBox.getCheckBox().isChecked()) {
				if (checked) {
					allAppsBox.getCheckBox().setChecked(true);
				} else {
					allAppsBox.getCheckBox().setChecked(false);
				}
			}
		} else if (callBox == boxView) {
			SettingsWriter.getInstance().enqueue(
					new SettingsWriteRequest(
							"mNotifyAppPackages", "com.ixrorix.zerolauncher.call.fake", checked));
			if (smsBox.getCheckBox().isChecked()
					&& contactsBox.getCheckBox().isChecked()) {
				if (checked) {
					allAppsBox.getCheckBox().setChecked(true);
				} else {
					allAppsBox.getCheckBox().setChecked(false);
				}
			}
		} else if (contactsBox == boxView) {
			// Stores the calendar package from the row's tag, which onCreate sets only when a
			// calendar app was found.
			SettingsWriter.getInstance().enqueue(
					new SettingsWriteRequest(
							"mNotifyAppPackages", contactsBox
									.getTag(), checked));
			if (smsBox.getCheckBox().isChecked()
					&& callBox.getCheckBox().isChecked()) {
				if (checked) {
					allAppsBox.getCheckBox().setChecked(true);
				} else {
					allAppsBox.getCheckBox().setChecked(false);
				}
			}
		} else if (otherAppsBox == boxView) {
			if (appListContainer != null) {
				if (checked) {
					// Ticking checks every loaded row unless the count already shows that all apps
					// are checked.
					if (checkedAppCount != appResolver.getResolveInfos().size()) {
						for (int i = 0; i < appListContainer.getChildCount(); i++) {
							View child = appListContainer.getChildAt(i);
							if (child instanceof LockSettingMultiCheckBox) {
								((LockSettingMultiCheckBox) child)
										.setChecked(checked);
								child.postInvalidate();
							}
						}
					}
				} else {
					// Unticking clears all rows only when the count still reaches the list size.
					// When a single row is cleared, NotifyAppCheckListener lowers the count before
					// it unticks this box, so this test keeps the other rows checked. Example:
					// with 10 apps all checked, clearing one row gives a count of 9, and 9 >= 10
					// fails.
					if (checkedAppCount >= appResolver.getResolveInfos().size()) {
						for (int i = 0; i < appListContainer.getChildCount(); i++) {
							View child = appListContainer.getChildAt(i);
							if (child instanceof LockSettingMultiCheckBox) {
								((LockSettingMultiCheckBox) child)
										.setChecked(checked);
								child.postInvalidate();
							}
						}
					}
				}
			}
			// The flag is stored even when no app list exists.
			SettingsWriter.getInstance().enqueue(
					new SettingsWriteRequest(
							"mIsAllOtherSelected", checked));
		}
		return false;
	}

	@Override
	public final void onDismissed() {
		if (guideDialog != null) {
			guideDialog.hide();
		}
		if (guideWindow != null) {
			guideWindow.hide();
		}
	}

}
