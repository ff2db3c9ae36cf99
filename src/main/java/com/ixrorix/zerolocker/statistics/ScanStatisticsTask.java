/*
 * Serves as the alarm callback for the settings upload. It starts the upload on a named worker
 * thread, then re-arms the same action for 8 hours (28800000 ms) with the owner's task. The alarm
 * therefore keeps repeating without waiting for the upload to finish.
 */
package com.ixrorix.zerolocker.statistics;

import com.zero.util.NamedTask;
import com.ixrorix.zerolocker.alarm.AlarmScheduler;

/**
 * 关联ScanStatisticsManager类的相关操作
 */
final class ScanStatisticsTask implements Runnable {

    /**
     * 对应的ScanStatisticsManager类
     */
    final ScanStatisticsManager owner;

    /**
     * 构造函数，设置类中变量状态值
     * @param owner 设置其对应的类
     */
    ScanStatisticsTask(ScanStatisticsManager owner) {
        this.owner = owner;
    }

    /**
     * 重写Runnable类的run()方法
     */
    @Override
    public final void run() {
        // 在新线程中上传设置统计
        new NamedTask("staticScanningStatistics", new ScanStatisticsUploadTask(this)).start();

        // 8小时后再次上传
        AlarmScheduler manager = AlarmScheduler.getInstance(this.owner.context);
        manager.schedule("ACTION_AUTO_CHECK_STATIC_SCANNING_STATISTICS", 8 * 60 * 60 * 1000, this.owner.scanTask);
    }
}
