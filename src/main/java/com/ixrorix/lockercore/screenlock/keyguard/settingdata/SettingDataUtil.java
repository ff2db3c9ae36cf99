/*
 * Static helpers over particular LockerSetting keys. They read and edit the comma-separated theme
 * list in mThemeRandomLists, read the selected background list with a built-in default, and clear
 * mIsNeedChange for a while with a delayed task that sets it back. Every call goes through the
 * LockerSetting singleton, so its init must have run first.
 */
package com.ixrorix.lockercore.screenlock.keyguard.settingdata;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SettingDataUtil {
    
    public static void reset() {
    }

    
    public static ArrayList<String> getThemeRandomLists() {
        ArrayList<String> arrContent = new ArrayList<String>();
        String content = LockerSetting.getInstance().getString(
                "mThemeRandomLists", "");
        // String.split drops trailing empty strings, so "a,b," gives [a, b], the same as "a,b".
        String[] contents = content.split(",");
        for (int i = 0; i < contents.length; i++) {
            arrContent.add(contents[i]);
        }
        return arrContent;

    }

    public static void removeFromRandomLists(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            final LockerSetting setData = LockerSetting.getInstance();
            String[] packages = setData.getString(
                    "mThemeRandomLists", "").split(",");
            StringBuilder content = new StringBuilder();
            for (int i = 0; i < packages.length; i++) {
                // Only the part after the first colon is compared: "x:pkg" matches entry pkg.
                // Without a colon, indexOf gives -1 and the whole string is compared. Every
                // matching entry is dropped.
                if (pkg.substring(pkg.indexOf(':') + 1).equals(packages[i])) {
                    continue;
                }
                content.append(packages[i]);
                if (i == packages.length - 1) {
                    continue;
                }
                content.append(",");
            }
            // Writing the list back through setString notifies listeners of the new list.
            setData.setString("mThemeRandomLists", content.toString());
        }
    }

    
    /**
     * 获取已选背景列表
     */
    public static ArrayList<String> getSelectedBgList() {

        String s = LockerSetting.getInstance().getString("mSelectedBgList", "");
        ArrayList<String> resArrayList = new ArrayList<String>();

        // A missing or whitespace-only value falls back to the six defaults below.
        if ((s != null) && (s.trim().length() > 0)) {
            String[] tmp = s.split(",");
            if (tmp != null) {
                for (String str : tmp) {
                    resArrayList.add(str);
                }
            }
        } else {
            // Each default entry is "501" joined directly to a name, e.g.
            // "501com.ixrorix.zerolocker".
            resArrayList.add("501" + "com.ixrorix.zerolocker");
            resArrayList.add("501" + "com.ixrorix.zerolocker.another~bg1");
            resArrayList.add("501" + "com.ixrorix.zerolocker.another~bg2");
            resArrayList.add("501" + "com.ixrorix.zerolocker.another~bg3");
            resArrayList.add("501" + "com.ixrorix.zerolocker.another~bg4");
            resArrayList.add("501" + "com.ixrorix.zerolocker.another~bg5");
        }
        String test = "settingDataUtil getSelectedBgList res = " + resArrayList.size();
        return resArrayList;
    }

    
    /**
     * Both are created on first use and then reused. The Handler binds to the Looper of the thread
     * that first calls scheduleNeedChange.
     */
    private static Handler handler = null;
    private static Runnable pendingTask = null;

    /**
     * Clears mIsNeedChange now and sets it back after delay milliseconds. It does nothing if the
     * flag is already false (unset counts as true, as ThemeManager reads it).
     */
    public static void scheduleNeedChange(int delay) {
        LockerSetting sd = LockerSetting.getInstance();
        if (sd.getBoolean("mIsNeedChange", true)) {
            if (SettingDataUtil.handler == null) {
                SettingDataUtil.handler = new Handler();
            }
            if (SettingDataUtil.pendingTask == null) {
                SettingDataUtil.pendingTask = new NeedChangeTask(sd);
            }
            sd.setBoolean("mIsNeedChange", false);
            // Example: with delay 3000, the flag is false now and NeedChangeTask sets it true
            // about 3000 ms later. Calls in between find it false and post nothing, unless
            // something else has set it true.
            SettingDataUtil.handler.postDelayed(SettingDataUtil.pendingTask, delay);
        }
    }
    
}
