/*
 * Provides static entry points that send statistics records through the SDK; each send passes
 * through uploadRecord and its enabled check.
 */
package com.ixrorix.zerolocker.statistics;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.ixrorix.zerolocker.application.LockerApplication;

public final class StatisticsUploader {

    /**
     * Public and mutable: when false, uploadRecord returns without sending and AutoCheckManager
     * skips the basic-info upload.
     */
    public static boolean enabled = true;

    /**
     * 上传记录
     * @param type 上传记录类型（数据常量）
     * @param menfaculty 系数
     * @param data 上传的数据
     */
    public static void uploadRecord(int type, int menfaculty, String data) {
        if (!enabled) {
            return;
        }
        StatisticsManager statisticsManager = StatisticsManager.getInstance(LockerApplication.getAppContext());

        statisticsManager.uploadStaticData(type, menfaculty, data);
    }

    /**
     * 上传点击事件
     * @param action 点击事件动作
     */
    public static void uploadEvent(String action, String myWeed) {
        // 上传数据的buffer
        StringBuffer sb = new StringBuffer();
        // Builds nine "||"-separated fields, with action third and myWeed eighth; e.g. action "a"
        // and myWeed "b" give "385||||a||1||||||||b||".
        sb.append(385).append("||");
        sb.append("").append("||");
        sb.append(action).append("||");
        sb.append("1").append("||");
        sb.append("").append("||");
        sb.append("").append("||");
        sb.append("").append("||");
        sb.append(myWeed).append("||");
        sb.append("");
        // 上传数据
        StatisticsUploader.uploadRecord(101, 385, sb.toString());
    }
}
