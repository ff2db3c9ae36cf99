/*
 * Stores A/B feature flags and strings in a private "abfeatures" file, which is opened lazily and
 * cached in a static field. It also reads two values from the default preferences: a first-run
 * marker for each version and an A/B user string keyed by a number. isFirstRun caches its answer,
 * so only its first call in a process touches storage.
 */
package com.ixrorix.zerolocker.test.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixrorix.zerolocker.utils.AppVersion;

public final class AbTestPrefs {
    /**
     * Opened by whichever of the three methods runs first, using that call's context, and reused
     * after that.
     */
    private static SharedPreferences prefs = null;
    /**
     * -1 means not yet computed, 0 means a repeat run, and 1 means the first run of this version
     * code.
     */
    private static int firstRunState = -1;
    
    public static void putString(Context context, String prefName, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("abfeatures", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(prefName, value).commit();
    }

    public static void putFlag(Context context, String prefName, boolean flag) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("abfeatures", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(prefName, flag).commit();
    }

    public static boolean getFlag(Context context, String prefName) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("abfeatures", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(prefName, false);
    }

    public static boolean isFirstRun(final Context ctx) {
        if (firstRunState < 0) {
            SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(ctx);
            // The key includes the version code, for example "first run12", so each new version
            // code reports a first run once. The marker is cleared right away, so later processes
            // see false.
            if (prefs1.getBoolean("first run" + AppVersion.getVersionCode(ctx), true)) {
                firstRunState = 1;
                prefs1.edit().putBoolean("first run" + AppVersion.getVersionCode(ctx), false).commit();
            } else {
                firstRunState = 0;
            }

        }
        return firstRunState == 1;
    }

    public static String getAbTestUser(Context ctx, int during, String defValue) {
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(ctx);

        // The key is the number followed by the text, so 3 gives "3abtest user".
        return prefs1.getString(during + "abtest user", defValue);
    }

}
