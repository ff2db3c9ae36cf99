/*
 * Helpers shared by the theme tests. install registers a PackageInfo with Robolectric's package
 * manager whose source dirs point at the locktheme.apk test resource, and it works for any package
 * name. freshSettings sets the LockerSetting and ThemeManager static instance fields to null by
 * reflection, then inits settings over MapData, an empty HashMap store, so the next getInstance
 * calls start from null. ThemeManagerTest calls freshSettings before any ThemeManager.getInstance.
 */
package com.ixrorix.lockercore.screenlock.theme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.BaseSettingData;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Test fixture: the theme package src/test/resources/themes/locktheme.apk (built by aapt from
 * themes/src, package com.example.locktheme) installed under a package name, and fresh
 * LockerSetting / ThemeManager singletons over an in-memory setting store.
 */
final class ThemeFixture {
    /**
     * Installing the apk under any other name gives the same resources under a package they
     * weren't built for, and ThemeManagerTest relies on that.
     */
    static final String PKG = "com.example.locktheme";

    static String apkPath() throws Exception {
        return new File(ThemeFixture.class.getResource("/themes/locktheme.apk").toURI()).getAbsolutePath();
    }

    static void install(Context context, String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 3;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.targetSdkVersion = 19; // a theme package of the app's era
        // Both source paths point at the test apk, so a loader that reads either one opens the
        // same file.
        info.applicationInfo.sourceDir = apkPath();
        info.applicationInfo.publicSourceDir = apkPath();
        // Each package gets its own data folder under the cache dir. mkdirs does nothing when an
        // earlier test already made it.
        File dataDir = new File(context.getCacheDir(), packageName);
        dataDir.mkdirs();
        info.applicationInfo.dataDir = dataDir.getAbsolutePath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    static LockerSetting freshSettings(Context context) throws Exception {
        reset(LockerSetting.class, "instance");
        reset(ThemeManager.class, "instance");
        // A new MapData per call means every test starts with no stored settings.
        LockerSetting.getInstance().init(context, new MapData());
        return LockerSetting.getInstance();
    }

    /**
     * Sets a static field to null. The name must match exactly, or getDeclaredField throws
     * NoSuchFieldException.
     */
    private static void reset(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    static final class MapData extends BaseSettingData {
        final HashMap<String, Object> map = new HashMap<String, Object>();

        /**
         * containsKey tells a key stored as null apart from a missing key, so a stored null comes
         * back as null rather than def.
         */
        private Object get(String key, Object def) {
            return map.containsKey(key) ? map.get(key) : def;
        }

        @Override public void setBoolean(String key, boolean value) { map.put(key, value); }
        /**
         * The getters cast. A key stored with another type throws ClassCastException, and unboxing
         * a stored null throws NullPointerException.
         */
        @Override public boolean getBoolean(String key, boolean def) { return (Boolean) get(key, def); }
        @Override public void setString(String key, String value) { map.put(key, value); }
        @Override public String getString(String key, String def) { return (String) get(key, def); }
        @Override public void setInt(String key, int value) { map.put(key, value); }
        @Override public int getInt(String key, int def) { return (Integer) get(key, def); }
        @Override public void setFloat(String key, float value) { map.put(key, value); }
        @Override public void setLong(String key, long value) { map.put(key, value); }
        @Override public void setStringArray(String key, String[] value) { map.put(key, value); }
        /**
         * A missing key gives a new empty array on each call.
         */
        @Override public String[] getStringArray(String key) { return (String[]) get(key, new String[0]); }
        /**
         * The Parcelable part is stubbed. writeToParcel writes nothing, so a parcelled MapData
         * carries no settings.
         */
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) { }
    }
}
