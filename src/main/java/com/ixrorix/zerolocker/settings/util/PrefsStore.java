/*
 * Wraps one named SharedPreferences file opened with MODE_MULTI_PROCESS. It offers synchronized
 * boolean and long reads and writes, with optional defaults.
 */
package com.ixrorix.zerolocker.settings.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

@SuppressWarnings({"deprecation", "deprecation", "deprecation", "deprecation"})
public final class PrefsStore {

    private SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public synchronized void setBoolean(final String key, final Boolean value) {

        // commit writes synchronously; a null Boolean throws NullPointerException when unboxed.
        prefs.edit().putBoolean(key, value).commit();

    }

    // Only the first default is used; if none is given, a missing key reads as false.
    public synchronized Boolean getBoolean(final String key, final Boolean... defValue) {

        return (defValue.length > 0) ? prefs.getBoolean(key, defValue[0]) : prefs.getBoolean(key,
                false);

    }

    public synchronized void setLong(final String key, final long value) {

        // Write failures are logged instead of thrown.
        try {
            prefs.edit().putLong(key, value).commit();
        } catch (Exception e) {
            Log.e("tell coder", e.getMessage());
        }
    }

    public synchronized long getLong(final String key, final Long... defValue) {

        // A missing key reads as -1 unless a default is passed.
        return (defValue.length > 0) ? prefs.getLong(key, defValue[0]) : prefs.getLong(key, -1l);

    }
}
