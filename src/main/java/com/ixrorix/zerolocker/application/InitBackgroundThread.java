/*
 * Calls DisplayUtils.initDisplayMetrics with the application as its context. The constructor names
 * the thread.
 */
package com.ixrorix.zerolocker.application;

import com.ixrorix.zerolocker.util.DisplayUtils;

/**
 * 启动时在后台做的初始化：读取屏幕参数
 */
final class InitBackgroundThread extends Thread {

    private final LockerApplication application;

    InitBackgroundThread(LockerApplication application) {
        super("InitBackgroundThread");
        this.application = application;
    }

    @Override
    public void run() {
        DisplayUtils.initDisplayMetrics(application);
    }
}
