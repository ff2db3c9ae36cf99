/*
 * Wraps one named SharedPreferences file with synchronized string reads and writes, and every
 * write is committed synchronously.
 */
package com.ixrorix.zerolocker.test;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        // The name selects the file, so two stores built with the same name share data;
        // MODE_MULTI_PROCESS asks the platform to reload the file when another process changes it.
        prefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public final synchronized void putString(String key, String value) {
        // A null value is stored as an empty string, so a key written here never reads back as
        // null.
        if (value == null) {
            prefs.edit().putString(key, "").commit();
        } else {
            prefs.edit().putString(key, value).commit();
        }
    }

    public final synchronized String getString(String key, String... defValue) {
        String tmp;
        // Only the first default is used: on a missing key, getString("k") gives "" and
        // getString("k", "x") gives "x".
        if (defValue != null && defValue.length > 0) {
            tmp = prefs.getString(key, defValue[0]);
        } else {
            tmp = prefs.getString(key, "");
        }
        return tmp;
    }

    public final void clear() {
        prefs.edit().clear().commit();
    }
}
