/*
 * Static helpers for the lock screen. They decode bitmaps, retrying at coarser sampling after
 * out-of-memory errors, and choose which lock or dismiss activity to launch from LockerSetting
 * values and wallpaper state. They also read call state and convert between dp and pixels with
 * BatteryStatus.density. Dimension expressions are evaluated through one lazily created
 * ScriptParser. Several methods reach platform or hidden APIs by reflection and fall back to 0,
 * null or false when that fails, so callers must accept those fallback values.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.ixrorix.lockercore.launcher.LauncherWhitelist;
import com.ixrorix.lockercore.screenlock.activity.DismissActivity;
import com.ixrorix.lockercore.screenlock.activity.LauncherBackgroundDisMissActivity;
import com.ixrorix.lockercore.screenlock.activity.LockScreenActivity;
import com.ixrorix.lockercore.screenlock.activity.WallpaperThemeActivity;
import com.ixrorix.lockercore.screenlock.engine.BatteryStatus;
import com.ixrorix.lockercore.screenlock.engine.LoadingViewManager;
import com.ixrorix.lockercore.screenlock.engine.CommandException;
import com.ixrorix.lockercore.screenlock.engine.DimensionValue;
import com.ixrorix.lockercore.screenlock.engine.ParseStep;
import com.ixrorix.lockercore.screenlock.engine.Preprocessor;
import com.ixrorix.lockercore.screenlock.engine.ScriptParser;
import com.ixrorix.lockercore.screenlock.engine.Tokenizer;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.zerolocker.util.DateFormatter;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public final class AppUtils {
    /**
     * Created by the first parseDimension call and reused for every later expression; volatile so
     * other threads see the assigned instance.
     */
    private static volatile ScriptParser expressionParser = null;
    private static Object lock = new Object();

    public static int defaultValue = -1;

    /**
     * Always formats the current moment, since a fresh Date is built on each call; the pattern
     * syntax is whatever DateFormatter accepts.
     */
    public static String formatDate(String format, Context context) {
        return DateFormatter.format(format, new Date(), context).toString();
    }

    /**
     * The first attempt decodes at full size (inSampleSize 1). Each OutOfMemoryError runs a GC and
     * doubles the sample size through 2, 4, 8, 16 and 32, so there are at most six attempts. If 32
     * also runs out of memory, the loop ends and null is returned. Any other throwable returns
     * null at once because no decode has succeeded yet. A decode that simply returns null, such as
     * for an unreadable file, is returned straight away without a retry.
     */
    public static Bitmap decodeSampledFile(String path) {
        Bitmap result = null;
        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Retry with a larger sample size after running out of memory
        while (sampleSize <= 32) {
            try {
                options.inSampleSize = sampleSize;
                result = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                System.gc();
                sampleSize *= 2;
                continue;
            } catch (Throwable t) {
                return result;
            }

            return result;
        }

        return result;
    }

    /**
     * Uses the same 1-to-32 sample-size ladder as decodeSampledFile, but for an app resource. Null
     * resources or a negative id return null without any decode attempt. A successful or null
     * decode is returned from inside the loop, so only out-of-memory errors lead to another pass.
     */
    public static Bitmap decodeSampledResource(Resources resources, int resourceId) {
        Bitmap result = null;

        if (resources != null && resourceId >= 0) {
            int sampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();

            while (sampleSize <= 32) {
                try {
                    options.inSampleSize = sampleSize;
                    return BitmapFactory.decodeResource(resources, resourceId, options);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    sampleSize *= 2;
                    continue;
                } catch (Throwable t) {
                    return result;
                }
            }

            return result;
        }

        return result;
    }

    /**
     * LockScreenActivity is used only when full screen is off and the background type (default 4)
     * is not 1. Either full screen or background type 1 selects WallpaperThemeActivity.
     * FLAG_ACTIVITY_NEW_TASK is set because the context may be a service or application context,
     * which cannot start an activity without it.
     */
    public static void startLockScreen(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!LockerSetting.getInstance().getBoolean("mIsFullScreen", false)
                && LockerSetting.getInstance().getInt("mBgType", 4) != 1) {
            intent.setClass(context, LockScreenActivity.class);
        } else {
            intent.setClass(context, WallpaperThemeActivity.class);
        }

        context.startActivity(intent);
    }

    /**
     * With full screen off, the class of the top task's top activity is checked first. If it is in
     * LauncherWhitelist.launcherClasses, nothing is launched. Otherwise, and always when full
     * screen is on, background type 1 combined with an active live wallpaper selects
     * LauncherBackgroundDisMissActivity, and every other combination selects DismissActivity.
     */
    public static void startDismissScreen(Context context) {
        Intent intent;

        if (!LockerSetting.getInstance().getBoolean("mIsFullScreen", false)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo topTask = runningTasks.get(0);
            ComponentName topActivity = topTask.topActivity;
            String className = topActivity.getClassName();
            String packageName = "" + className;

            if (!TextUtils.isEmpty(className) && LauncherWhitelist.launcherClasses.contains(className)) {
                return;
            }
        }

        if (LockerSetting.getInstance().getInt("mBgType", 4) == 1 && hasLiveWallpaper(context)) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, LauncherBackgroundDisMissActivity.class);
            context.startActivity(intent);
        } else {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, DismissActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Only a live wallpaper has a WallpaperInfo; a static image wallpaper reports null, so this
     * returns false for it.
     */
    public static boolean hasLiveWallpaper(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        return wallpaperManager.getWallpaperInfo() != null;
    }

    /**
     * Returns null while a live wallpaper is active, because only a static wallpaper can be drawn
     * from here. Otherwise it returns peekDrawable, which is itself null when no wallpaper
     * drawable is available.
     */
    public static Drawable getWallpaperDrawable(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        return wallpaperManager.getWallpaperInfo() != null ? null : wallpaperManager.peekDrawable();
    }

    public static void placeholder() {
    }

    /**
     * Null, empty or whitespace-only input is false. Otherwise the untrimmed whole string must be
     * ASCII digits, so "123" is true and "-1", "1.5" and " 12" are false. The pattern is compiled
     * again on every call.
     */
    public static boolean isNumeric(String value) {
        if (value == null || value.trim().equals("")) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(value).matches();
    }

    /**
     * Adding 0.5 before truncating rounds half up for non-negative results: 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so 5px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * BatteryStatus.density + 0.5f);
    }

    /**
     * Alias that gives the same result as dpToPx.
     */
    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    /**
     * Inverse of dpToPx, with the same add-0.5-then-truncate rounding applied to px divided by
     * BatteryStatus.density.
     */
    public static int pxToDp(int px) {
        return (int) (px / BatteryStatus.density + 0.5f);
    }

    /**
     * Alias of parseDimension, with the same results and exceptions.
     */
    public static DimensionValue parseValue(String expression) throws CommandException {
        return parseDimension(expression);
    }

    /**
     * A null or blank expression returns a default DimensionValue without touching the parser. The
     * result is an Integer stored as is, or a Float rounded with Math.round, so 2.5 becomes 3. Any
     * other result type leaves value at its default. CommandException from evaluation propagates
     * to the caller.
     */
    public static DimensionValue parseDimension(String expression) throws CommandException {
        if (expressionParser == null) {
            expressionParser = new ScriptParser();
        }

        DimensionValue dimension = new DimensionValue();

        if (expression == null || expression.trim().equals("")) {
            return dimension;
        }

        // Strip '#' markers and collect their flags
        ParseStep step;
        // Each pass relies on Tokenizer.tokenize removing at least one '#', otherwise the loop
        // would not end. Flags from every pass are ORed, so markers seen earlier are kept.
        while (expression.contains("#")) {
            step = Tokenizer.tokenize(expression);
            expression = step.text;
            dimension.flags |= step.flags;
        }

        while (expression.matches("")) {
            expression = Preprocessor.process(expression);
        }

        Object evaluated = expressionParser.evaluate(expression);
        if (evaluated instanceof Integer) {
            dimension.value = ((Integer) evaluated).intValue();
        } else if (evaluated instanceof Float) {
            dimension.value = Math.round(((Float) evaluated).floatValue());
        }

        return dimension;
    }

    /**
     * True only when "phone", "phone1" and "phone2" all report state 0, which for TelephonyManager
     * is CALL_STATE_IDLE. A missing service or a failed reflective call counts as 0, so a device
     * with only "phone" is judged by that one service.
     */
    public static boolean isPhoneIdle(Context context) {
        if (getCallState(context, "phone") == 0 && getCallState(context, "phone1") == 0 && getCallState(context, "phone2") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The method is called by reflection, so any service object exposing a public no-argument
     * getCallState works, whatever its declared type. An absent service or a reflection failure
     * yields 0.
     */
    private static int getCallState(Context context, String serviceName) {
        int callState = 0;
        Object service = context.getSystemService(serviceName);
        if (service != null) {
            Class<?> serviceClass = service.getClass();
            Object result;

            try {
                Method method = serviceClass.getMethod("getCallState");
                if (method == null) {
                    return 0;
                }

                result = method.invoke(service);
            } catch (Exception e) {
                return 0;
            }

            callState = ((Integer) result).intValue();
        }

        return callState;
    }

    /**
     * Builds the fully qualified "package:type/name" form so the lookup happens in this app's own
     * package. getIdentifier returns 0 when nothing matches, and an exception also gives 0.
     */
    public static int getResourceId(Context context, String type, String name) {
        int identifier;
        try {
            identifier = context.getResources().getIdentifier(context.getPackageName() + ":" + type + "/" + name, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            identifier = 0;
        }

        return identifier;
    }

    /**
     * Returns null instead of throwing when the id cannot be opened. The caller owns the returned
     * stream and must close it.
     */
    public static InputStream openRawStream(Context context, int resourceId) {
        InputStream stream;
        try {
            stream = context.getResources().openRawResource(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            stream = null;
        }

        return stream;
    }

    public static void isSystemPasswordSetPlaceholderKeyguard(Context context) {
        context.getSystemService("keyguard");
    }

    /**
     * Calls Telephony.Sms.getDefaultSmsPackage by reflection so this class still loads on releases
     * that lack it. Any failure, including a missing class or method, returns null. The method is
     * synchronized on AppUtils.class.
     */
    public static synchronized String getDefaultSmsPackage(Context context) {
        String packageName;
        try {
            packageName = (String) Class.forName("android.provider.Telephony$Sms")
                    .getMethod("getDefaultSmsPackage", Context.class).invoke(null, context);
        } catch (Throwable t) {
            t.printStackTrace();
            packageName = null;
        }

        return packageName;
    }

    public static void logRunningTasks(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (runningTasks != null) {
            String message = "" + ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity.getClassName();
            if (runningTasks.size() > 1) {
                String secondMessage = "activity_task 2 " + ((ActivityManager.RunningTaskInfo) runningTasks.get(1)).topActivity.getClassName();
            }

            if (runningTasks.size() > 2) {
                String thirdMessage = "activity_task 3 " + ((ActivityManager.RunningTaskInfo) runningTasks.get(2)).topActivity.getClassName();
            }
        }
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Returns true at once while the keyguard restricts input. Otherwise the result is the value
     * of the hidden LockPatternUtils.isSecure, reached by reflection. If the class, constructor or
     * method cannot be used, it stays false.
     */
    public static boolean isSystemPasswordSet(Context context) {
        boolean result = true;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            Log.i("Util", "getHasSysteamPassworld 1 true");
        } else {
            boolean secure = false;
            try {
                Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                Constructor<?> constructor = lockPatternUtilsClass.getDeclaredConstructor(Context.class);
                secure = (Boolean) lockPatternUtilsClass.getDeclaredMethod("isSecure").invoke(constructor.newInstance(context));
                String message = "" + secure;
            } catch (Exception e) {
                e.printStackTrace();
            }

            StringBuilder builder = new StringBuilder("getHasSysteamPassworld 2 ");
            if (!secure || !LockerSetting.getInstance().getBoolean("is_use_system_lock", false)) {
                result = false;
            }

            Log.i("Util", builder.append(result).toString());
            result = secure;
        }

        return result;
    }

    /**
     * True only for the exact string "com.ixrorix.zerolocker"; null and any other name give false.
     */
    public static boolean isOwnPackage(String packageName) {
        boolean own = false;
        if (packageName != null) {
            if (packageName.equals("com.ixrorix.zerolocker")) {
                own = true;
            } else if (packageName.equals("com.ixrorix.zerolocker")) {
                own = true;
            }
        }

        return own;
    }

    /**
     * Sends an implicit broadcast with the LOCKER_PREVIEW action; no extras are attached.
     */
    public static void sendPreviewBroadcast(Context context) {
        Intent intent = new Intent("com.ixrorix.zerolocker.intent.action.LOCKER_PREVIEW");
        context.sendBroadcast(intent);
    }

    public static void releaseEngine(Context context) {
        LoadingViewManager manager = LoadingViewManager.getInstance(context);
        manager.show();
    }
}
