/*
 * Serves as the alarm callback for the basic-info check. With the network available, it hands over
 * to scheduleCheck(), which uploads if due and re-arms itself. Otherwise it only records a pending
 * check and arms nothing, so the chain resumes on the next connectivity broadcast.
 */
package com.ixrorix.zerolocker.statistics;

import com.zero.util.device.PackageUtils;
import com.ixrorix.zerolocker.settings.util.PrefsStore;

/**
 * 自动检测网络是否可用的任务类
 */
final class AutoCheckTask implements Runnable {

    /**
     * 所属的AutoCheckManager实例
     */
    final AutoCheckManager owner;

    /**
     * 构造函数
     * @param owner 所属实例
     */
    AutoCheckTask(AutoCheckManager owner) {
        this.owner = owner;
    }

    /**
     * 要重写的Runnable类run()方法
     */
    @Override
    public final void run() {
        // 检测网络是否可用，更新自动检测记录
        if (PackageUtils.isNetworkAvailable(this.owner.context)) {
            // 自动进行下一轮检测
            this.owner.scheduleCheck();
        } else {
            PrefsStore store = new PrefsStore(this.owner.context, "autocheck");
            // 记录待执行的检测，等网络可用时再执行
            store.setBoolean("check", true);
        }
    }
}
