/*
 * Gathers the lock-screen settings from LockerSetting into one delimited record and uploads it
 * through StatisticsUploader. schedule() arms the first run 10 minutes later on AlarmScheduler.
 * ScanStatisticsTask then uploads on a worker thread and re-arms the same action every 8 hours, so
 * a repeated schedule() call only replaces the pending task.
 */
package com.ixrorix.zerolocker.statistics;

import android.content.Context;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.zerolocker.alarm.AlarmScheduler;

/**
 * 定时上传锁屏设置统计的类
 */
public final class ScanStatisticsManager {

    /**
     * 上下文环境
     */
    Context context;

    /**
     * Runnable扫描任务
     */
    Runnable scanTask = new ScanStatisticsTask(this);

    /**
     * 构造函数
     * @param context 设置上下文环境
     */
    public ScanStatisticsManager(Context context) {
        this.context = context;
    }
    
    /**
     * 安排首次设置统计上传
     */
    public final void schedule() {
        AlarmScheduler manager = AlarmScheduler.getInstance(context);
        // 10 * 60 * 1000 = 600000 ms, computed as an int and widened to the long parameter.
        manager.schedule("ACTION_AUTO_CHECK_STATIC_SCANNING_STATISTICS", 10 * 60 * 1000, scanTask);
    }

    /**
     * 上传当前设置信息
     */
    public final void uploadSettings() {
        LockerSetting setting = LockerSetting.getInstance();

        StringBuilder builder = new StringBuilder();

        // zl_ru
        boolean isUseLock = setting.getBoolean("mIsUseLock", false);

        // zl_sh
        boolean isQuake = setting.getBoolean("mIsQuake", false);

        // zl_so
        boolean isPlaySound = setting.getBoolean("mIsPlaySound", false);

        // zl_hs
        boolean isFullScreen = setting.getBoolean("mIsFullScreen", false);

        // zl_di
        boolean isUseDistanceSenser = setting.getBoolean("mIsUseDistanceSenser", false);

        // zl_ms_re
        boolean isMessageEnabled = setting.getBoolean("notifier_ennable", false);

        // zl_ms_de
        boolean isMessageShowDetails = setting.getBoolean("notifier_show_details", false);

        // zl_ms_li
        boolean isMessageLight = setting.getBoolean("notifier_light_up_when_message_come", false);

        // zl_ms_app_al
        boolean isAllOtherApp = setting.getBoolean("mIsAllOtherSelected", false);

        // The record opens with 355 and "||", the same number later passed to uploadRecord as its
        // second argument.
        builder.append(355).append("||");

        // Each setting becomes "key;value#", with booleans written as 1 or 0; e.g. an enabled lock
        // gives "zl_ru;1#".
        builder.append("zl_ru").append(";").append(isUseLock ? 1 : 0).append("#");

        builder.append("zl_sh").append(";").append(isQuake ? 1 : 0).append("#");

        builder.append("zl_so").append(";").append(isPlaySound ? 1 : 0).append("#");

        builder.append("zl_hs").append(";").append(isFullScreen ? 1 : 0).append("#");

        builder.append("zl_di").append(";").append(isUseDistanceSenser ? 1 : 0).append("#");

        builder.append("zl_ms_re").append(";").append(isMessageEnabled ? 1 : 0).append("#");

        builder.append("zl_ms_de").append(";").append(isMessageShowDetails ? 1 : 0).append("#");

        builder.append("zl_ms_li").append(";").append(isMessageLight ? 1 : 0).append("#");

        builder.append("zl_ms_app_al").append(";").append(isAllOtherApp ? 1 : 0).append("#");

        // Appends one "zl_ms_app;<package>#" entry per stored notification package, in array
        // order; an empty array adds none.
        String[] mMessagePackages = setting.getStringArray("mNotifyAppPackages");
        int size = mMessagePackages.length;
        for (int i = 0; i < size; i++) {
            builder.append("zl_ms_app").append(";").append(mMessagePackages[i]).append("#");
        }

        // Falls back to this app's own package name when no theme is stored.
        String themePackageName = LockerSetting.getInstance().getString("mThemeSelect", "com.ixrorix.zerolocker");
        builder.append("zl_th_us").append(";").append(themePackageName).append("#");

        // The trailing separators close the record, for example
        // "355||zl_ru;1#...zl_th_us;com.ixrorix.zerolocker#||||||".
        builder.append("||||||");

        StatisticsUploader.uploadRecord(102, 355, builder.toString());
    }
}
