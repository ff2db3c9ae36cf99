/*
 * Wraps one SharedPreferences file: reads go straight to the file, while putInt and putBoolean
 * only stage changes in the single editor made at construction, which commit() writes out
 * synchronously, returning whether it succeeded.
 */
package com.zero.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file with a pending editor that commit() writes out. getInstance(Context) opens
 * the app's default preferences file.
 */
public final class PreferenceHelper {
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private PreferenceHelper(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        editor = preferences.edit();
    }

    public static PreferenceHelper getInstance(Context context) {
        // Opens the file named after the package plus "_preferences", the platform's default
        // preferences name, as private.
        return getInstance(context, context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context, String name, int mode) {
        // Each call builds a new instance with its own editor, so staged changes are written only
        // by that same instance's commit().
        return new PreferenceHelper(context, name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public boolean commit() {
        return editor.commit();
    }
}
