/*
 * Keeps one shared record of the selected lock-screen theme and supplies its resources.
 * getInstance builds that single instance from saved settings (mThemeSelect, mIsUsingZipTheme,
 * mZipPath): it picks either the theme package's own context or Resources loaded from a zip file.
 * It then registers the built-in default and random entries and the random-change interval table.
 * setTheme switches themes and saves the base package on failure. getThemeInfo returns the current
 * info, picking a new random theme when random mode asks for one. resolveColor turns color strings
 * and resource references into ints, and getText and getTypeface build on it. The mutable fields
 * currentTheme, currentInfo, themeContext and themeResources are shared by all these methods; only
 * getInstance and getTypeface are synchronized.
 */
package com.ixrorix.lockercore.screenlock.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.SparseIntArray;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingDataUtil;
import com.ixrorix.lockercore.screenlock.newcore.geometry.CoreUtils;
import com.ixrorix.lockercore.screenlock.theme.data.ZipThemeLoader;
import com.ixrorix.lockercore.screenlock.util.apk.ThemeApkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class ThemeManager {
    private static String TAG = "ThemeSkin";
    /**
     * Single instance built by getInstance; the context of its first call is kept from then on.
     */
    private static ThemeManager instance = null;
    /**
     * Set to 0 only when the base theme is chosen; no other value is assigned in this class.
     */
    protected int themeType;
    public static final String[] DEFAULT_NAMES = {"default"};
    /**
     * DEFAULT_TYPES[0] becomes the typeId of the default theme entry.
     */
    public static final int[] DEFAULT_TYPES = {0};
    protected Context context = null;
    /**
     * Context whose resources supply the current theme; reset to context whenever a theme fails to
     * load or is the built-in one.
     */
    protected Context themeContext = null;
    /**
     * Holds only the default and random entries added in getInstance, keyed by package name;
     * getCurrentInfo and loadInfo consult it before asking ThemeLoader.
     */
    private Map themeInfos = null;
    private String currentTheme = null;
    /**
     * Resources read from a zip theme's file; only used when currentInfo.isResourceTheme() is
     * true, and loaded lazily by getThemeResources.
     */
    private Resources themeResources = null;
    private String themeName = null;
    private final HashMap infoCache = new HashMap();
    /**
     * Cached info for currentTheme; setTheme clears it, and getCurrentInfo, loadInfo or applyTheme
     * refill it.
     */
    private ThemeInfo currentInfo = null;
    private SparseIntArray intervals = null;
    /**
     * Index of the last random pick, static so it outlives any one instance; -1 at start means the
     * first pick is never skipped.
     */
    private static int randomIndex = -1;
    /**
     * Typefaces by font name for the current theme; setTheme drops the map and getTypeface
     * recreates it on demand.
     */
    private HashMap typefaceCache = null;

    private ThemeManager(Context context) {
        this.context = context;
        this.typefaceCache = new HashMap();
    }

    /**
     * Synchronized so only one instance is built; later calls return it unchanged, whatever
     * context they pass. The saved theme is loaded first, then the built-in entries and the
     * interval table that getThemeInfo and applyRandomInterval need.
     */
    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            ThemeManager manager = new ThemeManager(context);
            instance = manager;
            LockerSetting settings = LockerSetting.getInstance();
            // The saved selection defaults to the base package, which needs no loading.
            manager.currentTheme = settings.getString("mThemeSelect", "com.ixrorix.zerolocker");
            manager.themeContext = manager.context;
            if (manager.currentTheme == null) {
                manager.currentTheme = "com.ixrorix.zerolocker";
            }

            if (manager.currentTheme.equals("com.ixrorix.zerolocker")) {
                manager.themeType = 0;
            } else {
                // mIsUsingZipTheme and mZipPath are written by setTheme, so a zip theme chosen
                // earlier is found again from its saved path.
                if (settings.getBoolean("mIsUsingZipTheme", false)) {
                    manager.currentInfo = ZipThemeLoader.loadTheme(manager.context, manager.currentTheme, settings.getString("mZipPath", null));
                } else {
                    manager.currentInfo = ThemeLoader.loadTheme(manager.context, manager.currentTheme);
                }

                if (manager.currentInfo != null) {
                    try {
                        if (!settings.getBoolean("mIsUsingZipTheme", false)) {
                            // Installed themes get their own package context; zip themes keep the
                            // base context and read through themeResources instead.
                            manager.themeContext = manager.context.createPackageContext(manager.currentTheme, 2);
                        } else {
                            manager.themeResources = ThemeApkManager.loadThemeResources(manager.context, manager.currentInfo.getZipFilePath());
                        }

                        // Worked example: a package theme with apiVersion 22, or 0, falls back; a
                        // zip theme with apiVersion 14, or 1, falls back. Fallback here only
                        // resets themeContext and themeResources; currentInfo and the saved
                        // selection are left as they are.
                        boolean isZip = manager.currentInfo.isZip;
                        int apiVersion = manager.currentInfo.getApiVersion();
                        // Themes with an unsupported version fall back to the built-in resources
                        if (!isZip && (apiVersion > 21 || apiVersion <= 0)) {
                            manager.themeContext = manager.context;
                            manager.themeResources = null;
                        } else if (isZip && (apiVersion > 13 || apiVersion < 2)) {
                            manager.themeContext = manager.context;
                            manager.themeResources = null;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        manager.themeContext = manager.context;
                        manager.themeResources = null;
                    }
                }
            }

            if (manager.themeInfos == null) {
                manager.themeInfos = new HashMap();
            }

            // The map is cleared and rebuilt with just the two built-in entries below.
            manager.themeInfos.clear();

            // default theme
            ThemeInfo defaultInfo = new ThemeInfo();
            // 13 lies inside the 2 to 13 range allowed for zip themes, which matches isZip being
            // set below.
            defaultInfo.setApiVersion(13);
            defaultInfo.setTypeId(DEFAULT_TYPES[0]);
            defaultInfo.title = manager.context.getResources().getString(R.string.default_theme_name);
            defaultInfo.setPackageName("com.ixrorix.zerolocker");
            defaultInfo.setThumbnail("thumb.jpg");
            defaultInfo.hasPreview = true;
            defaultInfo.setAuthor(manager.context.getResources().getString(R.string.default_theme_info));
            // The default entry is built in, so PreviewLoader's call to loadPreviews lists the
            // app's own preview assets; it runs on a new thread while the setters below continue
            // on this one.
            Context appContext = manager.context;
            (new Thread(new PreviewLoader(manager, defaultInfo, appContext))).start();
            defaultInfo.setWebsite("support@themes.example");
            defaultInfo.isZip = true;
            defaultInfo.setUpdated(true);
            defaultInfo.isLocal = false;
            defaultInfo.setUseAnimation(true);
            defaultInfo.setSticky(true);
            defaultInfo.setRated(true);
            defaultInfo.setRank(2);
            // Keyed by package name so getCurrentInfo finds it through currentTheme.
            manager.themeInfos.put("com.ixrorix.zerolocker", defaultInfo);

            // random theme
            ThemeInfo randomInfo = new ThemeInfo();
            // The random entry is not marked as zip, so 21 is the top of the package-theme range.
            randomInfo.setApiVersion(21);
            randomInfo.title = manager.context.getResources().getString(R.string.random_theme_name);
            randomInfo.setPackageName("com.ixrorix.zerolocker.theme.random");
            randomInfo.setThumbnail("random_thumb.jpg");
            randomInfo.hasPreview = true;
            randomInfo.setAuthor(manager.context.getResources().getString(R.string.default_theme_info));
            manager.themeInfos.put("com.ixrorix.zerolocker.theme.random", randomInfo);

            // change intervals in milliseconds, keyed by random type
            manager.intervals = new SparseIntArray();
            // Worked values: type 2 is 300000 ms (5 minutes), 3 is 30 minutes, 4 one hour, 5 three
            // hours, 6 six hours, 7 twelve hours and 8 one day; types 0 and 1 map to 0.
            manager.intervals.put(0, 0);
            manager.intervals.put(1, 0);
            manager.intervals.put(2, 300000);
            manager.intervals.put(3, 1800000);
            manager.intervals.put(4, 3600000);
            manager.intervals.put(5, 10800000);
            manager.intervals.put(6, 21600000);
            manager.intervals.put(7, 43200000);
            manager.intervals.put(8, 86400000);
        }

        return instance;
    }

    public final Context getThemeContext() {
        return this.themeContext;
    }

    public final Context getLockerContext() {
        return this.context;
    }

    /**
     * Alias for resolveColor.
     */
    public final int parseColor(String value, Context context) {
        return resolveColor(value, context);
    }

    /**
     * Returns either a color or a resource id depending on the first character. '#' followed by 6
     * or 8 hex digits yields an ARGB color, and any other digit count returns -1. '@' yields a
     * resource id, and anything else is looked up as a drawable name in context's package.
     * getIdentifier returns 0 when nothing matches; an empty or null value throws.
     */
    public final int resolveColor(String value, Context context) {
        int result = -1;
        if (value.charAt(0) == '#') {
            value = value.substring(1);
            if (value.length() == 6) {
                // Six digits get full alpha: "#336699" becomes 0xFF336699.
                result = Integer.valueOf(value, 16) | 0xFF000000;
            } else if (value.length() == 8) {
                // A first digit of 8 or more makes the value exceed Integer.MAX_VALUE, which
                // Integer.valueOf rejects, so it is parsed as a long and cut to 32 bits. For
                // "FF000000", ~v + 1 is -v, the int cast gives 16777216, and the negation yields
                // -16777216, which is 0xFF000000.
                if (Integer.valueOf(value.substring(0, 1), 16) >= 8) {
                    result = -((int) (~Long.valueOf(value, 16) + 1L));
                } else {
                    result = Integer.valueOf(value, 16);
                }
            }
        } else if (value.charAt(0) == '@') {
            // With a colon the package comes from the value: "@android:color/white" gives package
            // android, type color and name white. Without one, "@drawable/bg" keeps context's
            // package and takes the type drawable from just after the '@'. A value with no '/'
            // throws from substring.
            int colonIndex = value.indexOf(":");
            String packageName = context.getPackageName();
            int typeStart = 0;
            if (colonIndex != -1) {
                packageName = value.substring(1, colonIndex);
                typeStart = colonIndex;
            }

            int slashIndex = value.indexOf("/");
            String type = value.substring(typeStart + 1, slashIndex);
            String name = value.substring(slashIndex + 1);
            // For resource themes the parsed package is ignored and the id is looked up in
            // themeResources under the theme's own package name.
            if (this.themeResources != null && this.currentInfo != null && this.currentInfo.isResourceTheme()) {
                result = this.themeResources.getIdentifier(name, type, this.currentInfo.getPackageName());
            } else {
                result = context.getResources().getIdentifier(name, type, packageName);
            }
        } else {
            result = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + value, null, null);
        }

        return result;
    }

    /**
     * Clears all per-theme state first, so on any failure the base context is in use. The random
     * package only clears state and returns true; the actual pick happens later in getThemeInfo.
     * Returns false when the theme cannot be loaded or its version is out of range, and then
     * writes the base package to mThemeSelect.
     */
    public final boolean setTheme(String theme) {
        boolean success = true;
        this.currentTheme = theme;
        this.themeContext = this.context;
        this.themeResources = null;
        this.currentInfo = null;
        // Cached typefaces came from the previous theme's context, so they are dropped.
        if (this.typefaceCache != null) {
            this.typefaceCache.clear();
            this.typefaceCache = null;
        }

        if (!this.currentTheme.equalsIgnoreCase("com.ixrorix.zerolocker.theme.random")) {
            this.currentInfo = ThemeLoader.loadTheme(this.context, this.currentTheme);
            // A theme that is not installed may still be a theme file (zip) on the storage.
            String zipPath = this.currentInfo == null && !this.currentTheme.equals("com.ixrorix.zerolocker") ? ThemeApkManager.findApkByPackage(this.context, this.currentTheme) : null;
            // Written on every switch to a theme other than random, so a package theme clears the
            // zip flag left by an earlier zip theme.
            LockerSetting.getInstance().setBoolean("mIsUsingZipTheme", zipPath != null);
            if (zipPath != null) {
                LockerSetting.getInstance().setString("mZipPath", zipPath);
                this.currentInfo = ZipThemeLoader.loadTheme(this.context, this.currentTheme, zipPath);
            }
            if (this.currentTheme.equals("com.ixrorix.zerolocker")) {
                this.themeType = 0;
                // The base theme always runs with the new core off.
                CoreUtils.setNewCoreEnabled(this.context, false);
            } else {
                try {
                    // Zip themes keep the base context here; their Resources are loaded later by
                    // getThemeResources.
                    if (zipPath == null) {
                        this.themeContext = this.context.createPackageContext(this.currentTheme, 2);
                    }
                    if (this.currentInfo != null) {
                        boolean isZip = this.currentInfo.isZip;
                        int apiVersion = this.currentInfo.getApiVersion();
                        // Same version ranges as in getInstance. On failure the saved selection
                        // goes back to the base package, while currentTheme and currentInfo still
                        // hold the rejected theme until the next switch.
                        if (!isZip && (apiVersion > 21 || apiVersion <= 0)) {
                            success = false;
                            this.themeContext = this.context;
                            LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
                        } else if (isZip && (apiVersion > 13 || apiVersion < 2)) {
                            success = false;
                            this.themeContext = this.context;
                            LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
                        } else {
                            // The new core follows the theme's defaultFlag, the value isExtended
                            // reports.
                            CoreUtils.setNewCoreEnabled(this.context, this.currentInfo.isDefaultFlag());
                        }
                    } else {
                        success = false;
                        this.themeContext = this.context;
                        LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    this.themeContext = this.context;
                    LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
                    return false;
                }
            }
        }

        return success;
    }

    /**
     * Resolves key with resolveColor against themeContext, then reads the string from
     * themeResources for resource themes or from themeContext otherwise. A null or empty key, an
     * id of 0 or a failed lookup all give an empty string.
     */
    public final String getText(String key) {
        String text = "";
        int resId;
        if (key != null && !key.equals("") && this.currentInfo != null && this.currentInfo.isResourceTheme()) {
            // Called for its side effect: it loads themeResources if setTheme left it null.
            this.getThemeResources();
            resId = this.resolveColor(key, this.themeContext);
            if (resId != 0) {
                try {
                    text = this.themeResources.getString(resId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (key != null && !key.equals("")) {
            resId = this.resolveColor(key, this.themeContext);
            if (resId != 0) {
                try {
                    text = this.themeContext.getResources().getString(resId);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return text;
    }

    /**
     * Alias for getCurrentInfo.
     */
    public final ThemeInfo getCurrentTheme() {
        return getCurrentInfo();
    }

    /**
     * Lookup order: the cached info, then the built-in entry for currentTheme, then an installed
     * package through ThemeLoader, then the saved zip path, but only when mIsUsingZipTheme is set.
     * The first hit is cached; the result is null if every step fails.
     */
    public final ThemeInfo getCurrentInfo() {
        if (this.currentInfo != null) {
            return this.currentInfo;
        } else {
            if (this.themeInfos != null) {
                this.currentInfo = (ThemeInfo) this.themeInfos.get(this.currentTheme);
            }

            if (this.currentInfo == null) {
                this.currentInfo = ThemeLoader.loadTheme(this.context, this.currentTheme);
            }

            if (this.currentInfo == null) {
                LockerSetting settings = LockerSetting.getInstance();
                if (settings.getBoolean("mIsUsingZipTheme", false)) {
                    this.currentInfo = ZipThemeLoader.loadTheme(this.context, this.currentTheme, settings.getString("mZipPath", null));
                }
            }

            return this.currentInfo;
        }
    }

    /**
     * Like getCurrentInfo but for a given theme name; the zip step still uses currentTheme. It
     * returns a cached currentInfo without checking the name, so applyTheme clears currentInfo
     * before calling it.
     */
    private ThemeInfo loadInfo(String theme) {
        if (this.currentInfo != null) {
            return this.currentInfo;
        } else {
            if (this.themeInfos != null) {
                this.currentInfo = (ThemeInfo) this.themeInfos.get(theme);
            }

            if (this.currentInfo == null) {
                this.currentInfo = ThemeLoader.loadTheme(this.context, theme);
            }

            if (this.currentInfo == null) {
                LockerSetting settings = LockerSetting.getInstance();
                if (settings.getBoolean("mIsUsingZipTheme", false)) {
                    this.currentInfo = ZipThemeLoader.loadTheme(this.context, this.currentTheme, settings.getString("mZipPath", null));
                }
            }

            return this.currentInfo;
        }
    }

    /**
     * In random mode the current pick is kept while mIsNeedChange is false and an info is cached;
     * otherwise a new theme is picked. Both paths reschedule the next change through
     * applyRandomInterval.
     */
    public final ThemeInfo getThemeInfo() {
        if (this.currentTheme.contains("com.ixrorix.zerolocker.theme.random")) {
            LockerSetting settings = LockerSetting.getInstance();
            if (!settings.getBoolean("mIsNeedChange", true) && this.currentInfo != null) {
                this.applyRandomInterval();
                return this.currentInfo;
            } else {
                return this.pickRandomTheme();
            }
        } else {
            return this.getCurrentInfo();
        }
    }

    /**
     * Draws an index from the shared random list under its lock and applies that theme if it
     * differs from the current one. If applyTheme left no info, it falls back to the built-in map
     * or ThemeLoader.
     */
    private ThemeInfo pickRandomTheme() {
        int index = 0;
        ArrayList themes = SettingDataUtil.getThemeRandomLists();
        String themePackage;
        synchronized (themes) {
            int size = themes.size();
            // nextInt throws if the list is empty.
            int next = new Random().nextInt(size);
            // With random type 0, skip the theme that was picked last time
            if (size > 1 && LockerSetting.getInstance().getInt("mRandomType", 0) == 0) {
                if (next == randomIndex) {
                    next++;
                }
                if (next != size) {
                    index = next;
                }
            } else {
                index = next;
            }
            randomIndex = index;
            themePackage = (String) themes.get(randomIndex);
        }

        // The theme is applied again when nothing is cached, when the package differs (ignoring
        // case), or when the cached info has defaultFlag set.
        if (this.currentInfo == null || !this.currentInfo.getPackageName().equalsIgnoreCase(themePackage) || this.currentInfo.isDefaultFlag()) {
            this.applyTheme(themePackage);
        }

        if (this.currentInfo != null) {
            this.applyRandomInterval();
            return this.currentInfo;
        } else {
            if (this.themeInfos != null) {
                this.currentInfo = (ThemeInfo) this.themeInfos.get(themePackage);
            }

            if (this.currentInfo == null) {
                this.currentInfo = ThemeLoader.loadTheme(this.context, themePackage);
            }

            this.applyRandomInterval();
            return this.currentInfo;
        }
    }

    /**
     * Looks up the milliseconds for mRandomType; a type missing from the table gives 0 because
     * SparseIntArray.get defaults to 0.
     */
    private void applyRandomInterval() {
        int randomType = LockerSetting.getInstance().getInt("mRandomType", 0);
        int interval = this.intervals.get(randomType);
        SettingDataUtil.scheduleNeedChange(interval);
    }

    /**
     * Used only for random picks, so it never consults zip files. Built-in or unloadable themes
     * fall back to the default entry and set currentTheme back to the random package, which keeps
     * random mode active. Returns true for an accepted package theme or for that fallback.
     */
    private boolean applyTheme(String theme) {
        this.themeContext = this.context;
        boolean success = false;
        this.currentInfo = ThemeLoader.loadTheme(this.context, theme);
        if (!theme.equals("com.ixrorix.zerolocker") && this.currentInfo != null) {
            try {
                this.themeContext = this.context.createPackageContext(theme, 2);
                if (this.currentInfo != null) {
                    boolean isZip = this.currentInfo.isZip;
                    int apiVersion = this.currentInfo.getApiVersion();
                    if (!isZip && (apiVersion > 21 || apiVersion <= 0)) {
                        this.themeContext = this.context;
                        LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
                        // currentInfo is nulled first because loadInfo returns any cached value
                        // unchanged.
                        this.currentInfo = null;
                        this.currentInfo = this.loadInfo("com.ixrorix.zerolocker");
                    } else if (isZip && (apiVersion > 13 || apiVersion < 2)) {
                        this.themeContext = this.context;
                        LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
                        this.currentInfo = null;
                        this.currentInfo = this.loadInfo("com.ixrorix.zerolocker");
                    } else {
                        success = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Here currentInfo still holds the info loaded above.
                this.themeContext = this.context;
                LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
            }
        } else {
            this.themeType = 0;
            this.currentInfo = this.loadInfo("com.ixrorix.zerolocker");
            this.currentTheme = "com.ixrorix.zerolocker.theme.random";
            success = true;
        }

        return success;
    }

    /**
     * Loads the zip theme's Resources on first use and caches them. If currentInfo is null it is
     * loaded from the saved zip path; it must be non-null by then, else the getZipFilePath call
     * throws a NullPointerException.
     */
    public final Resources getThemeResources() {
        LockerSetting settings = LockerSetting.getInstance();

        if (this.themeResources == null) {

            if (this.currentInfo == null) {
                this.currentInfo = ZipThemeLoader.loadTheme(this.context, this.currentTheme, settings.getString("mZipPath", null));
            }

            if (this.currentInfo == null) {
                this.currentInfo = ZipThemeLoader.loadTheme(this.context, this.currentTheme, settings.getString("mZipPath", null));
            }

            this.themeResources = ThemeApkManager.loadThemeResources(this.context, this.currentInfo.getZipFilePath());
        }

        return this.themeResources;
    }

    /**
     * Synchronized around the cache. The font called name is read from the theme context's raw
     * resources and copied once to a .ttf file in the app's files directory, under a folder named
     * after the theme package. It is then loaded from that file. Later calls use the cache, and
     * later runs reuse the file. Any failure returns null and caches nothing.
     */
    public final synchronized Typeface getTypeface(String name) {
        try {
            if (this.typefaceCache == null) {
                this.typefaceCache = new HashMap();
            }

            if (this.typefaceCache.containsKey(name)) {
                return (Typeface) this.typefaceCache.get(name);
            }

            Context resContext = this.themeContext;
            int resId = resContext.getResources().getIdentifier(resContext.getPackageName() + ":raw/" + name, null, null);
            // One folder per theme package keeps same-named fonts of different themes apart.
            File fontDir = new File(this.context.getFilesDir(), resContext.getPackageName());
            if (!fontDir.exists()) {
                fontDir.mkdirs();
            }

            File fontFile = new File(fontDir, name + ".ttf");
            // An existing file is used as is, without reading the resource again.
            if (fontFile.exists()) {
                Typeface typeface = Typeface.createFromFile(fontFile);
                this.typefaceCache.put(name, typeface);
                return typeface;
            }

            // Copy the raw font resource to a file so it can be loaded as a typeface
            InputStream input = null;
            FileOutputStream output = null;
            try {
                // If name has no raw resource, resId is 0 and openRawResource throws
                // Resources.NotFoundException, which the outer catch turns into null.
                input = resContext.getResources().openRawResource(resId);
                output = new FileOutputStream(fontFile);
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                output.write(buffer);
                output.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }

                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            Typeface typeface = Typeface.createFromFile(fontFile);
            this.typefaceCache.put(name, typeface);
            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
