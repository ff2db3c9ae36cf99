/*
 * Static device checks covering connectivity, the navigation bar, external storage and whether the
 * ROM is MIUI. Each call reads system state afresh. isSpecialRom forwards to isMiui, which tests
 * the brand list first and the system property second.
 */
package com.zero.util.device;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.Method;

/**
 * 设备与系统相关的工具方法：网络、存储、导航栏、ROM
 */
public final class PackageUtils {

    private static final String[] XIAOMI_BRANDS = { "Xiaomi", "miaomi", "XiaoMi" };

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 是否有虚拟导航栏（系统配置 config_showNavigationBar） */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such resource, so a missing resource
        // means no navigation bar rather than an exception.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** 是否优先使用 status_bar_height_large：只有旧的平板系统有这个尺寸 */
    public static boolean prefersLargeStatusBar() {
        return false;
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableBytes() {
        // This does not check the mount state itself; isStorageAvailable does that.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    /** 需要特殊处理悬浮窗位置的 ROM（MIUI） */
    public static boolean isSpecialRom() {
        return isMiui();
    }

    public static boolean isMiui() {
        for (String brand : XIAOMI_BRANDS) {
            // Build.BRAND must match a listed spelling exactly, case included. Any other brand
            // still counts as MIUI when the version property is set.
            if (brand.equals(Build.BRAND)) {
                return true;
            }
        }
        return getMiuiVersion() != null;
    }

    /** MIUI 版本名，如 "V6"；不是 MIUI 时为 null */
    public static String getMiuiVersion() {
        try {
            // SystemProperties is a hidden platform class reached by reflection. Any failure, such
            // as the class or method being absent, gives null.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name");
            return version == null || version.length() == 0 ? null : version;
        } catch (Exception e) {
            return null;
        }
    }
}
