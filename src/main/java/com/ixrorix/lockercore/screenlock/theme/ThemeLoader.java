/*
 * Builds a ThemeInfo for an installed theme package by opening that package's context and reading
 * optional resources by name, its version and a purchase flag from shared preferences. Each lookup
 * stands alone: a resource the theme does not define leaves that field at its ThemeInfo default.
 * String flags count as set only for an exact "1" or "true", depending on the key. Dex resource
 * ids, a root view class name and custom background support are read only for themes marked zip
 * type.
 */
package com.ixrorix.lockercore.screenlock.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;

public final class ThemeLoader {
    public static int themeVersion = 0;
    private static ThemeLoader instance = null;
    private static Context appContext = null;

    /**
     * Exact match only, so null and other names give false.
     */
    public static boolean isRandomTheme(String themePackageName) {
        return "com.ixrorix.zerolocker.theme.random".equals(themePackageName);
    }

    /**
     * Returns null for the built-in package and when the theme's package context cannot be
     * created; if a later step throws, it returns the fields read so far, marked as a failed
     * preview.
     */
    public static ThemeInfo loadTheme(Context context, String themePackageName) {
        ThemeInfo themeInfo = null;
        if ("com.ixrorix.zerolocker".equals(themePackageName)) {
            return null;
        }
        try {
            Context themePackageContext = context.getApplicationContext();
            Context themeRes = null;
            try {
                // CONTEXT_IGNORE_SECURITY lets the other package's context load without a security
                // check; all resources and preferences below are read through it.
                themeRes = themePackageContext.createPackageContext(themePackageName,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }

            themeInfo = new ThemeInfo();
            themeInfo.setPackageName(themePackageName);
            // The version code becomes the sort order; it is 0 if the package lookup fails.
            themeInfo.setSortOrder(getVersionCode(themeRes, themePackageName));
            // getIdentifier returns 0 when the theme defines no such resource, which is why each
            // block checks for 0 before reading.
            int name = themeRes.getResources().getIdentifier("theme_name", "string", themePackageName);
            if (name != 0) {
                themeInfo.title = themeRes.getResources().getString(name);
            }
            int author = themeRes.getResources().getIdentifier("author", "string", themePackageName);
            if (author != 0) {
                // The author string is stored through setEmail, and the next two lookups go to
                // setWebsite and setLicense in the same way.
                themeInfo.setEmail(themeRes.getResources().getString(author));
            }
            int email = themeRes.getResources().getIdentifier("email", "string", themePackageName);
            if (email != 0) {
                themeInfo.setWebsite(themeRes.getResources().getString(email));
            }
            int homepage = themeRes.getResources().getIdentifier("homepage", "string", themePackageName);
            if (homepage != 0) {
                themeInfo.setLicense(themeRes.getResources().getString(homepage));
            }
            int architecture = themeRes.getResources().getIdentifier("architecture", "string", themePackageName);
            if (architecture != 0) {
                String arch = themeRes.getResources().getString(architecture);
                int v = 0;
                // A non-numeric value is logged and stored as 0, e.g. "2" gives api version 2 and
                // "x" gives 0.
                try {
                    v = Integer.valueOf(arch).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                themeInfo.setApiVersion(v);
            }

            // The version name becomes the summary, or an empty string if the package lookup
            // fails.
            themeInfo.setSummary(getVersionName(themeRes, themePackageName));

            int isapp = themeRes.getResources().getIdentifier("isapp", "string", themePackageName);
            if (isapp != 0) {
                String isAppStr = themeRes.getResources().getString(isapp);
                // Only the exact text "1" marks a zip theme; "true" does not. This flag gates the
                // zip-only steps below.
                themeInfo.isZip = (isAppStr != null) && (isAppStr.equals("1"));
            }

            int useCache = themeRes.getResources().getIdentifier("useCache", "string",
                    themePackageName);
            if (useCache != 0) {
                String useCacheStr = themeRes.getResources().getString(useCache);
                // This flag and most that follow accept only the exact text "true", so a value of
                // "1" leaves them false.
                themeInfo.setUpdated((useCacheStr != null)
                        && (useCacheStr.equals("true")));
            }
            int translate = themeRes.getResources().getIdentifier("translucentSysBar", "string",
                    themePackageName);
            if (translate != 0) {
                String support = themeRes.getResources().getString(translate);
                themeInfo.setRated((support != null) && (support.equals("true")));
            }

            // 是否支持自定义背景
            if (themeInfo.isZip) {
                // For zip themes isVisible starts false and turns true only when iscustombg is
                // "1"; other themes keep their current value.
                themeInfo.isVisible = false;
                int support = themeRes.getResources().getIdentifier("iscustombg", "string", themePackageName);
                if (support != 0) {
                    String rawResPath = themeRes.getResources().getString(support);
                    themeInfo.isVisible = (rawResPath != null) && (rawResPath.equals("1"));
                }
            }

            int supportNewmarket = themeRes.getResources().getIdentifier("emergencyunlock", "string",
                    themePackageName);
            if (supportNewmarket != 0) {
                String newmarket = themeRes.getResources().getString(supportNewmarket);
                // Like isapp, emergencyunlock and restart_on_replaced count only for "1".
                themeInfo.isNew = (newmarket != null) && (newmarket.equals("1"));
            }
            int supportHot = themeRes.getResources().getIdentifier("restart_on_replaced", "string",
                    themePackageName);
            if (supportHot != 0) {
                String hot = themeRes.getResources().getString(supportHot);
                // KeyguardReceiver checks the hidden flag set here before ending the process when
                // this theme package is replaced.
                themeInfo.setHidden((hot != null) && (hot.equals("1")));
            }
            int supportLocalMusic = themeRes.getResources().getIdentifier("hasMusic", "string",
                    themePackageName);
            if (supportLocalMusic != 0) {
                String localMusic = themeRes.getResources().getString(supportLocalMusic);
                themeInfo.isLocal = (localMusic != null) && (localMusic.equals("true"));
            }
            int supportSetting = themeRes.getResources().getIdentifier("hasSetting", "string",
                    themePackageName);
            if (supportSetting != 0) {
                String setting = themeRes.getResources().getString(supportSetting);
                themeInfo.setUseAnimation((setting != null)
                        && (setting.equals("true")));
            }
            int supportIsDefault = themeRes.getResources().getIdentifier("theme_new", "string", themePackageName);
            if (supportIsDefault != 0) {
                String isDefault = themeRes.getResources().getString(supportIsDefault);
                themeInfo.setDefaultFlag((isDefault != null)
                        && (isDefault.equals("true")));
            }

            int supportGetjar = themeRes.getResources().getIdentifier("isGetJar", "string", themePackageName);
            if (supportGetjar != 0) {
                String getjar = themeRes.getResources().getString(supportGetjar);
                themeInfo.setSelectable((getjar != null)
                        && (getjar.equals("true")));
            }

            // Reads the purchased key from the theme's own preferences file, named after its
            // package; an absent key gives false.
            SharedPreferences preferences = themeRes.getSharedPreferences(themePackageName,
                    Context.MODE_WORLD_READABLE);
            if (preferences != null) {
                boolean isPaid = preferences.getBoolean("purchased", false);
                themeInfo.setPaid(isPaid);
                StringBuilder sb = new StringBuilder();
                sb.append("TM---------------");
                sb.append(isPaid);
                sb.toString();
            }

            int supportPaid = themeRes.getResources().getIdentifier("google_paid", "string",
                    themePackageName);
            if (supportPaid != 0) {
                String paid = themeRes.getResources().getString(supportPaid);
                themeInfo.setFeatured(paid != null && paid.equals("true"));
            }

            if (themeInfo.isZip) {
                // Zip themes get the raw resource ids of their dex files, stored through
                // setColors.
                themeInfo.setColors(getDexResourceIds(themeRes, themeInfo));
                int support = themeRes.getResources().getIdentifier("rootView", "string", themePackageName);
                if (support != 0) {
                    // Without a rootView string the class name defaults to the package plus
                    // .view.RootView, e.g. com.ixrorix.zerolauncher.locktheme.blue.view.RootView.
                    themeInfo.setSourceUrl(themeRes.getResources().getString(support));
                } else {
                    StringBuilder n = new StringBuilder();
                    n.append(themePackageName);
                    n.append(".view.RootView");
                    themeInfo.setSourceUrl(n.toString());
                }
            }

            int supportThemeImages = themeRes.getResources().getIdentifier("face_files", "array", themePackageName);
            if (supportThemeImages != 0) {
                themeInfo.setScreenshots(themeRes.getResources().getStringArray(supportThemeImages));
            }

            int supportTransNavbar = themeRes.getResources().getIdentifier("is_support_trans_navbar", "string",
                    themePackageName);
            if (supportTransNavbar != 0) {
                String transNav = themeRes.getResources().getString(supportTransNavbar);
                // The sticky flag set here also decides the rank when theme_versioner is absent.
                themeInfo.setSticky((transNav != null) && (transNav.equals("true")));
            }
            int supportSuspensionLayer = themeRes.getResources().getIdentifier("is_support_suspension_layer", "string",
                    themePackageName);
            if (supportSuspensionLayer != 0) {
                String suspensionLayer = themeRes.getResources().getString(supportSuspensionLayer);
                themeInfo.setPending((suspensionLayer != null)
                        && (suspensionLayer.equals("true")));
            }
            int supportNotification = themeRes.getResources().getIdentifier("is_support_notifycation", "string",
                    themePackageName);
            if (supportNotification != 0) {
                String notification = themeRes.getResources().getString(supportNotification);
                themeInfo.setReady((notification != null) && (notification.equals("true")));
            }
            // Rank comes from theme_versioner when it is defined, with non-numeric text giving 0;
            // otherwise it is 1 for sticky themes and 0 for the rest.
            int versionerId = themeRes.getResources().getIdentifier("theme_versioner", "string", themePackageName);
            int versioner = 0;
            if (versionerId != 0) {
                String versionerStr = themeRes.getResources().getString(versionerId);
                if (versionerStr != null) {
                    try {
                        versioner = Integer.valueOf(versionerStr).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (themeInfo.isSticky()) {
                    versioner = 1;
                }
            }
            themeInfo.setRank(versioner);
            // Runs last, so the premium flag is read only when every earlier step succeeded.
            loadEncryptFlag(themeRes, themeInfo);

        } catch (PackageManager.NameNotFoundException e) {
            // Only createPackageContext can raise this here, before themeInfo exists, so the
            // method returns null.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure keeps the fields read so far and marks the preview as failed.
            themeInfo.markPreviewFailed();
        }

        return themeInfo;
    }

    /**
     * Sets premium true only when the first encrypt element of the encryptsign xml parses to 1;
     * any other number sets false. A missing resource (getXml with id 0 throws), non-numeric text
     * or the lack of an encrypt element all end with premium false.
     */
    private static void loadEncryptFlag(Context themeRes, ThemeInfo themeInfo) {
        Resources resources = themeRes.getResources();
        try {
            int xmlId = resources.getIdentifier("encryptsign", "xml", themeRes.getPackageName());
            XmlPullParser assetXml = resources.getXml(xmlId);
            if(assetXml != null){
                // getName is null for text events, so only tags named encrypt match, and the first
                // match met is its start tag, which nextText needs.
                while(assetXml.next() != XmlPullParser.END_DOCUMENT) {
                    String name = assetXml.getName();
                    if("encrypt".equals(name)) {
                        String temp = assetXml.nextText();
                        int sign = Integer.parseInt(temp);
                        themeInfo.setPremium((sign == 1 ? true : false));
                        return;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        themeInfo.setPremium(false);

    }

    /**
     * Returns raw ids from the classes_dex_files name array when it exists, else a single id for
     * raw/classes, else an empty array. A name with no raw resource leaves 0 in its slot, e.g.
     * names {classes, extra} with only classes defined give {id, 0}.
     */
    private static int[] getDexResourceIds(Context themeRes, ThemeInfo themeInfo) {

        int[] dexIds = new int[0];
        int dexId = themeRes.getResources().getIdentifier("classes_dex_files", "array", themeInfo.getPackageName());
        if (dexId == 0) {
            dexId = themeRes.getResources().getIdentifier("classes", "raw", themeInfo.getPackageName());
            if (dexId != 0) {
                dexIds = new int[] { dexId };
            }
        } else {
            String[] dexNames = themeRes.getResources().getStringArray(dexId);
            // An empty name array keeps the zero-length result.
            if (dexNames.length != 0) {
                dexIds = new int[dexNames.length];
                for (int i = 0; i < dexNames.length; i++) {
                    dexIds[i] = themeRes.getResources().getIdentifier(dexNames[i], "raw", themeInfo.getPackageName());
                }
            }
        }

        return dexIds;
    }

    /**
     * Gives an empty string when the package is not found; getVersionCode below gives 0 in that
     * case.
     */
    private static String getVersionName(Context ctx, String themePackageName) {
        String versionName = "";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(themePackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static int getVersionCode(Context ctx, String themePackageName) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(themePackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
