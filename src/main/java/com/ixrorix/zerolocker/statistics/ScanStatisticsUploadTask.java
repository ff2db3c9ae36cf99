/*
 * Runs ScanStatisticsManager.uploadSettings() on the worker thread and swallows any exception, so
 * a failed upload has no effect on the next run, which is already armed.
 */
package com.ixrorix.zerolocker.statistics;

/**
 * 扫描上传类
 */
final class ScanStatisticsUploadTask implements Runnable {
    /**
     * 所属ScanStatisticsTask实例
     */
    final ScanStatisticsTask parent;

    /**
     * 构造函数
     * @param parent 设置父类
     */
    ScanStatisticsUploadTask(ScanStatisticsTask parent) {
        this.parent = parent;
    }

    /**
     * 基本的run()方法，开始执行
     */
    @Override
    public final void run() {
        try {
            this.parent.owner.uploadSettings();
        } catch (Exception e) {
            // 忽略上传时的异常
        }
    }
}
