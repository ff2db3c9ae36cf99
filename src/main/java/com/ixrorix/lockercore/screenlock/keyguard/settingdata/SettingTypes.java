/*
 * Static table mapping each known setting key to the class of its value: Boolean, Integer, String
 * or String[]. It is filled once in the static initializer and exposed as a public mutable
 * HashMap. A key absent from the table gets null from the map.
 */
package com.ixrorix.lockercore.screenlock.keyguard.settingdata;

import java.util.HashMap;
import java.util.Map;

public final class SettingTypes {

    /**
     * String[]用自定义的split和join
     */
    public static final Map<String, Class<?>> valueTypes;

    static {
        valueTypes = new HashMap<String, Class<?>>();
        // Writes to this key also switch the keyguard in LockerSetting.setBoolean.
        valueTypes.put("mIsUseLock", Boolean.class);
        valueTypes.put("mIsPlaySound", Boolean.class);
        // ExternalAppsReceiver reads and clears this flag to decide whether to restore the theme.
        valueTypes.put("mSdDisable", Boolean.class);

        valueTypes.put("mIsQuake", Boolean.class);
        valueTypes.put("mIsFullScreen", Boolean.class);

        valueTypes.put("mIsDisplayDate", Boolean.class);
        valueTypes.put("mIsLockSound", Boolean.class);
        valueTypes.put("mIsVolumeLock", Boolean.class);
        valueTypes.put("mIsTime24", Boolean.class);

        valueTypes.put("mIsMusicPlay", Boolean.class);

        valueTypes.put("mIsUseNotifier", Boolean.class);

        valueTypes.put("mIsUseNotifierApp", Boolean.class);
        valueTypes.put("mIsUseNotifierSmsPhone", Boolean.class);
        valueTypes.put("mIsUseNotifierSchedual", Boolean.class);

        valueTypes.put("is_use_system_lock", Boolean.class);
        valueTypes.put("is_show_use_system_lock_tips", Boolean.class);

        valueTypes.put("mIsUsingZipTheme", Boolean.class);
        valueTypes.put("mIsUsingWidget", Boolean.class);
        valueTypes.put("mIsLightupScreenNotifier", Boolean.class);

        valueTypes.put("notifier_upgradeuser_exitst_notifier", Boolean.class);
        // SettingDataUtil.scheduleNeedChange clears this flag, and NeedChangeTask later sets it
        // back.
        valueTypes.put("mIsNeedChange", Boolean.class);
        valueTypes.put("mIsUseDistanceSenser", Boolean.class);
        valueTypes.put("mIsUseNotifierMissedCalls", Boolean.class);
        valueTypes.put("mIsUseNotifierCalendar", Boolean.class);

        valueTypes.put("mIsShowDetails", Boolean.class);

        valueTypes.put("mIsAllOtherSelected", Boolean.class);

		valueTypes.put("mIsSettingDataInited", Boolean.class);

        // The keys from here are Integer-typed.
        valueTypes.put("mScreenTimeOut", Integer.class);
        valueTypes.put("mDataFormatIndex", Integer.class);
        valueTypes.put("mBgType", Integer.class);

        valueTypes.put("mCustomOffRingType", Integer.class);
        valueTypes.put("mCustomOnRingType", Integer.class);

        valueTypes.put("mMusicControlType", Integer.class);
        valueTypes.put("mEmergencyUnlockType", Integer.class);
        valueTypes.put("mCallInBackgroundType", Integer.class);
        valueTypes.put("mRandomType", Integer.class);
        valueTypes.put("mLastBg", Integer.class);

        valueTypes.put("default_theme_bg_type", Integer.class);
        valueTypes.put("upload_cases", Integer.class);
        valueTypes.put("mColorChoice", Integer.class);

        // Stored as one comma-separated String, not as String[], and split on commas by
        // SettingDataUtil.
        valueTypes.put("mThemeRandomLists", String.class);
        // Writing a new value here makes LockerSetting.setString send the theme-applied broadcast.
        valueTypes.put("mThemeSelect", String.class);
        valueTypes.put("mCurThemeName", String.class);
        // Comma-separated. When it is blank, SettingDataUtil.getSelectedBgList returns its default
        // list.
        valueTypes.put("mSelectedBgList", String.class);
        valueTypes.put("mDateFormat", String.class);
        valueTypes.put("mWhiteAppLists", String.class);
        valueTypes.put("mZipPath", String.class);
	    
	    // The only String[]-typed key in the table.
	    valueTypes.put("mNotifyAppPackages", String[].class);		        
        valueTypes.put("notifier_abtesttype", String.class);
    }

}
