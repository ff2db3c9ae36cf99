/*
 * Runs a recurring basic-info upload about every 8 hours and defers it while the network is down.
 * register() listens for connectivity changes and arms a first check 15 s later through
 * AlarmScheduler. AutoCheckTask then either calls scheduleCheck() or, when offline, sets the
 * "check" flag in the "autocheck" preferences; ConnectivityReceiver calls scheduleCheck() and
 * clears that flag once the network returns. scheduleCheck() stores the last upload time under
 * "check_time" and re-arms the same action for the remaining delay.
 */
package com.ixrorix.zerolocker.statistics;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zero.util.NamedTask;
import com.ixrorix.zerolocker.alarm.AlarmScheduler;
import com.ixrorix.zerolocker.settings.util.PrefsStore;

/**
 * 统计管理类（自动检测网络是否可用并开启线程）
 */
public final class AutoCheckManager {

    /**
     * 实例（私有的）
     */
    private ConnectivityReceiver receiver;

    /**
     * 自动检测任务（私有的）
     */
    private Runnable checkTask = new AutoCheckTask(this);

    /**
     * 应用程序环境实例
     */
    Context context;

    /**
     * 构造函数
     * @param context Android应用程序环境实例
     */
    public AutoCheckManager(Context context) {
        this.context = context;
    }

    /**
     * 判断是否有因网络不可用而待执行的检测
     * @return
     *          true  : 有待执行的检测
     *          false : 没有待执行的检测
     */
    public final boolean isChecked() {
        // Reads the "check" flag, which AutoCheckTask sets while offline and ConnectivityReceiver
        // clears after resuming.
        PrefsStore store = new PrefsStore(this.context, "autocheck");
        return store.getBoolean("check", new Boolean[] {
            false
        });
    }

    /**
     * 注册网络变化监听器并安排首次检测
     */
    public final void register() {
        this.receiver = new ConnectivityReceiver(this);

        // 注册网络Action广播，判断网络是否可用
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(receiver, intentFilter);

        // 在AlarmScheduler类中设置相关定时任务
        AlarmScheduler manager = AlarmScheduler.getInstance(context);
        manager.schedule("action_auto_check_base_statistics", 15 * 1000L, checkTask);
    }

    /**
     * 距上次检测满8小时则上传基本信息，并安排下一次检测
     */
    protected final void scheduleCheck() {
        long currentTime = System.currentTimeMillis();
        long delayTime = 8 * 60 * 60 * 1000L;
        // 读取上次检测的时间
        PrefsStore store = new PrefsStore(this.context, "autocheck");
        long checkedTime = store.getLong("check_time", new Long[] {
            0L
        });
        // Uploads when no time is stored, when 8 hours have passed, or when the stored time is not
        // in the past. For example, a last check 3 h ago means no upload and a delay of 8 h - 3 h
        // = 5 h.
        if (checkedTime == 0L || (currentTime - checkedTime) >= delayTime || (currentTime - checkedTime) <= 0L) {
            if (StatisticsUploader.enabled) {
                new NamedTask("uploadBasicInfo", new BasicInfoUploadTask(this)).start();
            }
            // The time is stored even when uploads are disabled, so the 8-hour window restarts
            // either way.
            store.setLong("check_time", currentTime);
        } else {
            delayTime -= currentTime - checkedTime;
        }
        AlarmScheduler manager = AlarmScheduler.getInstance(context);
        // Reusing the same action replaces any task still stored for it, which keeps a single
        // pending check.
        manager.schedule("action_auto_check_base_statistics", delayTime, checkTask);
    }
}
