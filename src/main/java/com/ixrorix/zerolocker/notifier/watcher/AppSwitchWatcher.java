/*
 * start creates the single instance and runs it straight away. Each run reads the top running
 * task, stores its package in the static field, and reposts itself on the main looper.
 */
package com.ixrorix.zerolocker.notifier.watcher;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 监听前台应用切换：每两秒查看一次最上层的任务，记下当前前台应用的包名
 */
public final class AppSwitchWatcher implements Runnable {

    private static AppSwitchWatcher sWatcher;

    /** The package of the app in front, null until known. */
    public static String foregroundPackage;

    private final ActivityManager mActivityManager;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AppSwitchWatcher(Context context) {
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Because the method is synchronized, concurrent first calls still create only one watcher;
     * later calls ignore their context.
     */
    public static synchronized void start(Context context) {
        if (sWatcher == null) {
            sWatcher = new AppSwitchWatcher(context);
            // The first run happens on the caller's thread, and later runs happen on the main
            // thread through mHandler.
            sWatcher.run();
        }
    }

    @Override
    public void run() {
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
        // An empty list or a missing top activity keeps the previous package.
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            foregroundPackage = tasks.get(0).topActivity.getPackageName();
        }
        // The next run is reposted even when nothing was read, so polling carries on.
        mHandler.postDelayed(this, 2000);
    }
}
