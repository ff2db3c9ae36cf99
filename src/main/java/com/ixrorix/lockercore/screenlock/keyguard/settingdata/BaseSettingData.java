/*
 * Abstract typed key-value store behind LockerSetting, with a getter and setter per value type.
 * Subclasses can flatten string arrays with the shared join and split helpers.
 */
package com.ixrorix.lockercore.screenlock.keyguard.settingdata;

import android.os.Parcelable;

public abstract class BaseSettingData implements Parcelable {

    public abstract void setBoolean(String key, boolean value);

    public abstract boolean getBoolean(String key, boolean defValue);
    
    public abstract void setString(String key, String value);
    public abstract String getString(String key, String defValue);

    public abstract void setInt(String key, int value);
    public abstract int getInt(String key, int defValue);

    public abstract void setFloat(String key, float value);
    public abstract void setLong(String key, long value);
    public abstract void setStringArray(String key, String[] value);
    public abstract String[] getStringArray(String key);
    
    private static final String SEPARATOR = new String(new char[]{' ', 1, ' '});

    /**
     * Puts SEPARATOR between elements but not after the last, so ["a","b"] becomes a, SEPARATOR,
     * b.
     */
    protected static String join(String[] list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.length; ++i) {
            sb.append(list[i]);
            if (i < list.length - 1) {
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }
    
    protected static String[] split(String str) {
        // Null or empty input gives an empty array.
        if (str == null || str.length() == 0) {
            return new String[0];
        }
        // SEPARATOR contains no regex metacharacters, so split matches it literally. The limit -1
        // keeps trailing empty elements, so ["a",""] splits back to two elements.
        return str.split(SEPARATOR, -1);
    }
    
}
