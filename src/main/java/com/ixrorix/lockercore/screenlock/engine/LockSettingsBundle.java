/*
 * Packs a fresh snapshot of lock settings and BatteryStatus counters into a Bundle on each call.
 * The bundle key names differ from the stored setting names.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.os.Bundle;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.util.ScreenUtils;

public final class LockSettingsBundle {

	public static Bundle buildSettingsBundle() {
		
		Bundle settingsBundle = new Bundle();
		// Each get supplies a default that is used when the setting was never saved; for example,
		// showing the date defaults to true.
		settingsBundle.putBoolean("isdisplaydate",
				LockerSetting.getInstance().getBoolean("mIsDisplayDate", true));
		settingsBundle.putString("dateformat",
				LockerSetting.getInstance().getString("mDateFormat", "default"));
		settingsBundle.putBoolean("islocksound",
				LockerSetting.getInstance().getBoolean("mIsLockSound", false));
		// isunlocksound comes from mIsPlaySound, not from a setting named after the key.
		settingsBundle.putBoolean("isunlocksound",
				LockerSetting.getInstance().getBoolean("mIsPlaySound", false));
		settingsBundle.putBoolean("isquake",
				LockerSetting.getInstance().getBoolean("mIsQuake", true));
		// The 24-hour flag is stored as the int 1 or 0, not as a boolean, so readers must use
		// getInt.
		settingsBundle.putInt("istime24",
				LockerSetting.getInstance().getBoolean("mIsTime24", true) ? 1 : 0);
		// Call, SMS and battery values are read from static BatteryStatus fields at the moment of
		// the call, so they are only as current as those fields.
		settingsBundle.putInt("call", BatteryStatus.callCount);
		settingsBundle.putInt("sms", BatteryStatus.smsCount);
		settingsBundle.putInt("batterystate", BatteryStatus.batteryState);
		settingsBundle.putInt("batterylevel", BatteryStatus.batteryLevel);
		settingsBundle.putInt("lockbg",
				LockerSetting.getInstance().getInt("mBgType", 4));
		settingsBundle.putBoolean("isfullscreen",
				LockerSetting.getInstance().getBoolean("mIsFullScreen", false));
		// translucentSysBar reflects the KitKat flag and useCache is always true; neither comes
		// from saved settings.
		settingsBundle.putBoolean("translucentSysBar",
				ScreenUtils.isKitKat);
		settingsBundle.putBoolean("useCache",
				true);
		settingsBundle.putInt("colorchoice",
				LockerSetting.getInstance().getInt("mColorChoice", 7));
		settingsBundle.putBoolean("isuseanimation",
				LockerSetting.getInstance().getBoolean("mIsUseAnimation", false));
		settingsBundle.putBoolean("isshowdetails",
				LockerSetting.getInstance().getBoolean("mIsShowDetails", false));
		settingsBundle.putBoolean("isusedistancesenser",
				LockerSetting.getInstance().getBoolean("mIsUseDistanceSenser", false));
		settingsBundle.putBoolean("is_use_notifier",
				LockerSetting.getInstance().getBoolean("notifier_ennable", false));
		settingsBundle.putBoolean("show_detail_messages",
				LockerSetting.getInstance().getBoolean("notifier_show_details", true));
		settingsBundle.putBoolean("light_up_when_new_message_come",
				LockerSetting.getInstance().getBoolean("notifier_light_up_when_message_come", false));
		// The package array is passed through exactly as returned, with no default.
		settingsBundle.putStringArray("notifyapppackages",
				LockerSetting.getInstance().getStringArray("mNotifyAppPackages"));
		settingsBundle.putString("abtest_type", LockerSetting.getInstance().getString("notifier_abtesttype", "a"));
		settingsBundle.putBoolean("upgradeuser_isexitst_notifier", LockerSetting.getInstance().getBoolean("notifier_upgradeuser_exitst_notifier", false));
		
		return settingsBundle;
	}
}
