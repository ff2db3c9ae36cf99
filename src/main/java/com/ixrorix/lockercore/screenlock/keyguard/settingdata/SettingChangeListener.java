/*
 * Callback that LockerSetting setters invoke after each stored change.
 */
package com.ixrorix.lockercore.screenlock.keyguard.settingdata;

public interface SettingChangeListener {
	
    /**
     * 注意，Integer, Boolean, Float, Long等类型通过这个callback出来都是自动装箱
     */
    void onSettingChanged(String key, Object value);
}
