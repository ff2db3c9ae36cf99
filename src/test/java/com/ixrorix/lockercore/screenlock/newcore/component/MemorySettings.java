package com.ixrorix.lockercore.screenlock.newcore.component;

import android.os.Parcel;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.BaseSettingData;

import java.util.HashMap;

/**
 * Test helper: an in-memory setting store for LockerSetting.init (the first init wins, so
 * LockerApplication's store when it ran).
 */
final class MemorySettings extends BaseSettingData {
    private final HashMap<String, Object> map = new HashMap<String, Object>();

    private Object get(String key, Object def) {
        return map.containsKey(key) ? map.get(key) : def;
    }

    @Override public void setBoolean(String key, boolean value) { map.put(key, value); }
    @Override public boolean getBoolean(String key, boolean def) { return (Boolean) get(key, def); }
    @Override public void setString(String key, String value) { map.put(key, value); }
    @Override public String getString(String key, String def) { return (String) get(key, def); }
    @Override public void setInt(String key, int value) { map.put(key, value); }
    @Override public int getInt(String key, int def) { return (Integer) get(key, def); }
    @Override public void setFloat(String key, float value) { map.put(key, value); }
    @Override public void setLong(String key, long value) { map.put(key, value); }
    @Override public void setStringArray(String key, String[] value) { map.put(key, value); }
    @Override public String[] getStringArray(String key) { return (String[]) get(key, new String[0]); }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { }
}
