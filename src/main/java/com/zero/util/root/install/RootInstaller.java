/*
 * Routes each APK install request either to a silent root install or to the system installer,
 * depending on the allow_root_install preference read on each call. A valid silent request is
 * added to installQueue under queueLock, its callback gets onInstallStart, and a RootInstallTask
 * runs on a lazily created pool. The task reports back through handleInstallResult, which dequeues
 * the request and fires the success or failure callback. Failed root installs also feed
 * handleRootCancel, which counts them in preferences and turns silent install off at three. Toasts
 * go through a RootInstallHandler bound to the main looper.
 */
package com.zero.util.root.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zero.util.NamedTask;
import com.zero.util.prefs.PreferenceHelper;
import com.zero.util.root.RootShell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 静默安装
 */
public final class RootInstaller {
    /** 实例变量 */
    private static RootInstaller instance = null;
    /** 打印log日志 */
    public static boolean debugLogEnabled = true;
    /** 线程池对象 */
    private RootTaskExecutor threadPoolManager = null;
    /** 安装队列 */
    private ArrayList<RootInstallRequest> installQueue = new ArrayList<>();
    /** 队列锁 */
    private Object queueLock = new Object();
    /** 是否显示root提示框 */
    private boolean showRootDialog = false;
    /** 上下文 */
    Context context;
    /** root安装Handler */
    Handler handler = new RootInstallHandler(this, Looper.getMainLooper());

    /** 私有构造方法 */
    private RootInstaller(Context context) {
        super();
        this.context = context;
        // Computed once, at construction; when root is unavailable the check also persists the
        // dialog flag as false.
        showRootDialog = shouldShowRootDialog();
    }

    /**
     * 获取默认实例
     * @param context 上下文
     * @return 实例
     */
    public static RootInstaller getInstance(Context context) {
        // The first context passed is kept for the singleton's lifetime; later calls ignore their
        // argument.
        if (null == instance) {
            instance = new RootInstaller(context);
        }
        return instance;
    }

    /** root安装app包 */
    public final void rootInstall(boolean replaceExisting, long id,
            String installPath, IRootInstallCallback callback) {
        // The switch is read from preferences on every call, so a setAllowRootInstall call takes
        // effect on the next request, including one triggered by handler message 1 or by three
        // failures.
        PreferenceHelper mprehelper = PreferenceHelper.getInstance(context,
                "root_install_preferences_file", Context.MODE_PRIVATE);
        /** root安装开关 : true(开启)/false(关闭) */
        boolean isAllowRootInstall = mprehelper.getBoolean(
                "allow_root_install", false);

        logDebug("isAllowRootInstall_是否开启静默安装:" + isAllowRootInstall);

        // 如果允许root安装
        if (isAllowRootInstall) {
            logDebug("RootInstallUtils_rootInstall() installPath:"
                    + installPath);
            boolean validFile = true;// 是否是有效安装文件
            File app_file = null;
            RootInstallRequest installInfo = new RootInstallRequest();
            installInfo.id = id;
            // packageName is set to the file path as well, so the callbacks, isPathQueued,
            // getQueuedPaths and the fallback to the system installer all work with the path.
            installInfo.packageName = installPath;
            installInfo.filePath = installPath;
            installInfo.callback = callback;
            installInfo.replaceExisting = replaceExisting;

            // 安装
            if (TextUtils.isEmpty(installPath)) {
                validFile = false;
            } else {
                // A path is valid only if it names an existing regular file of nonzero length;
                // File.length() gives 0 for a missing file, so that case already fails the first
                // test.
                app_file = new File(installPath);

                // 如果文件长度为0或者文件不存在
                if (app_file.length() <= 0 || !app_file.exists()
                        || !app_file.isFile()) {
                    validFile = false;
                }
            }

            if (validFile) {

                // 加到 等待安装队列中
                synchronized (queueLock) {
                    RootInstaller.logDebug("RootInstallUtils_addInstallPath() 添加任务到安装队列: "
                            + installInfo.packageName);
                    if (null != installQueue) {
                        // Queued before the task is submitted, so isPathQueued reports the path
                        // while the install runs; handleInstallResult removes it again.
                        installQueue.add(installInfo);
                    }
                }

                // 回调
                if (installInfo.callback != null) {
                    try {
                        RootInstaller.logDebug("RootInstallUtils_handInstallStart 安装开始：-start"
                                + installInfo.packageName);
                        // Runs on the caller's thread before submission, so it comes before the
                        // result callback; a RemoteException is only printed and the install still
                        // proceeds.
                        installInfo.callback.onInstallStart(installInfo.id,
                                installInfo.packageName);
                        RootInstaller.logDebug("RootInstallUtils_handInstallStart 安装开始 - end："
                                + installInfo.packageName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                NamedTask task = new NamedTask("addRootInstallTask",
                        new RootInstallTask(this, installPath, installInfo));
                // The pool is registered and looked up by name only the first time; later requests
                // reuse the stored threadPoolManager.
                if (threadPoolManager == null) {
                    Log.i("root_inst", "mThreadPoolManager初始化一次！！！！");
                    // 管理root权限安装app队列的池
                    RootTaskExecutor.create("root_install_poor",
                            TimeUnit.SECONDS);
                    threadPoolManager = RootTaskExecutor
                            .getInstance("root_install_poor");
                }

                if (threadPoolManager != null
                        && !threadPoolManager.isShutdown()) {
                    threadPoolManager.execute(task);
                }
            } else {
                if (!TextUtils.isEmpty(installPath)) {
                    logDebug("安装文件不存在/有问题：" + installPath);
                }
                // Invalid requests are never queued, but the failure callback still fires. With
                // replaceExisting set, the system installer is tried, and it returns early for an
                // empty or missing path.
                handleInstallResult(installInfo, false);
            }
        } else {
            // With silent install off no request is built, so the callback receives no events.
            launchSystemInstaller(context, installPath);
        }
    }

    /** 安装结果处理 */
    public final void handleInstallResult(RootInstallRequest req,
            boolean isSuccess) {
        // Called on the pool thread by RootInstallTask, or on the caller's thread for invalid
        // files, so callbacks run on whichever thread reports the result.
        if (req != null) {
            try {
                if (req != null) {
                    synchronized (queueLock) {
                        logDebug("RootInstallUtils_removeInstallPath() 移出安装队列:"
                                + req.packageName);

                        // RootInstallTask passes back the very object rootInstall queued, so
                        // remove finds it; for invalid files nothing was queued and nothing
                        // changes.
                        if (null != installQueue && installQueue.size() > 0) {
                            installQueue.remove(req);
                        }
                    }
                }
                logDebug("RootInstallUtils_handInstallResult() isSuccess:"
                        + isSuccess);
                if (req.callback != null) {
                    if (isSuccess) {
                        req.callback.onInstallSuccess(req.id, req.packageName);
                    } else {
                        req.callback.onInstallFailed(req.id, req.packageName);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // On success the path is shown in a toast. On failure, the system installer is used
            // only when replaceExisting is set. This happens even if the callback threw.
            if (isSuccess) {
                handlerInstallSuccess(req);
            } else {
                if (req.replaceExisting) {
                    logDebug("安装失败。调用系统安装");
                    launchSystemInstaller(context, req.packageName);
                }
            }
        }
    }

    /**
     * check if a path is in the queue
     */
    public final boolean isPathQueued(final String mPath) {
        synchronized (queueLock) {
            if (null != installQueue) {
                for (RootInstallRequest installInfo : installQueue) {
                    // Matches on packageName, which holds the file path; only validated non-empty
                    // paths are ever queued, so packageName is not null here.
                    if (null != installInfo
                            && installInfo.packageName.equals(mPath)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * get an arraylist of paths currently queued in the install queue
     */
    public final List getQueuedPaths() {
        // Returns a new list built under the lock, so callers can iterate it without holding
        // queueLock.
        ArrayList paths = new ArrayList();
        synchronized (queueLock) {
            for (RootInstallRequest installInfo : installQueue) {
                paths.add(installInfo.packageName);
            }
        }

        return paths;

    }

    /** 启动系统安装器 */
    private static void launchSystemInstaller(Context context,
            String installPath) {
        if (TextUtils.isEmpty(installPath)) {
            return;
        }
        File app_file = new File(installPath);
        if (app_file.exists()) {
            String app_name = app_file.getName();
            // The last dot-separated part of the name must equal "apk" exactly: "app.apk" splits
            // to [app, apk] and passes, while "app.APK" or "app" (last part "app") is skipped
            // without any notice.
            String[] nameParts = app_name.split("\\.");
            if (nameParts[nameParts.length - 1].equals("apk")) {
                if (context != null && app_file.exists()) {
                    Intent intent = new Intent();
                    // Needed because the context may not be an Activity, for example an
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(
                            Uri.fromFile(app_file),
                            "application/vnd.android.package-archive");
                    // The APK data and MIME type are sent to SystemInstallActivity rather than to
                    // an implicit target.
                    intent.setClass(context, SystemInstallActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * 显示Toast
     * @param stringId 字符串资源id
     */
    public final void showToast(int stringId) {
        // Reached from RootInstallHandler on the main looper; a Toast failure is printed and
        // swallowed.
        try {
            if (null != context) {
                Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示root提示，需要从sp文件中获取
     */
    private boolean shouldShowRootDialog() {
        PreferenceHelper mprehelper = PreferenceHelper.getInstance(context,
                "root_install_preferences_file", Context.MODE_PRIVATE);
        /** 默认开启root安装框 */
        boolean isShowDialog = mprehelper.getBoolean(
                "key_allow_root_install_dialog_show", true);
        if (isShowDialog) {
            try {
                // 判断本机root权限有没有被限制
                if (!RootShell.isRootAvailable()) {
                    logDebug("!!!!RootUtils.isRootAvailable()");
                    // 本机root权限已经被限制,则不下发安装框
                    disableRootDialog();
                    isShowDialog = false;
                }
            } catch (Exception e) {
                isShowDialog = false;
                disableRootDialog();
                e.printStackTrace();
            }
        }

        logDebug("isShowDownRootInstallDialog是否显示root提示框:" + isShowDialog);
        return isShowDialog;
    }

    /**
     * root 安装成功处理
     * @param req 安装请求
     */
    public final void handlerInstallSuccess(RootInstallRequest req) {
        if (null != req && !TextUtils.isEmpty(req.filePath) && null != handler) {
            // Posted to the main-looper handler because root installs report from the pool thread;
            // message 3 carries filePath, which the handler formats into root_install_success_tip.
            Message message = new Message();
            // 安装成功提示
            message.what = 3;
            message.obj = req.filePath;
            handler.sendMessage(message);
        }
    }

    /**
     * 获取root权限失败处理
     */
    public final void handleRootCancel() {
        PreferenceHelper mprehelper = PreferenceHelper.getInstance(context,
                "root_install_preferences_file", Context.MODE_PRIVATE);
        // Counts failures in preferences. A stored 0 becomes 1, is saved, and message 4 shows the
        // fail toast. A stored 2 becomes 3, so the count resets to 0, silent install is switched
        // off, and message 2 shows the close tip.
        int failTime = mprehelper
                .getInt("key_cancle_get_root_time");
        failTime++;
        logDebug("静默安装目前失败次数：" + failTime);
        // 失败达到3次，关闭静默安装
        if (failTime >= 3) {
            // Resetting to 0 means that if silent install is later re-enabled, three fresh
            // failures are needed to turn it off again.
            saveCancelCount(0);
            setAllowRootInstall(false);
            if (null != handler) {
                handler.sendEmptyMessage(2);
            }
        } else {
            // 记录取消次数
            saveCancelCount(failTime);
            if (null != handler) {
                handler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * 保存取消获取root的次数
     * @param time 次数
     */
    private void saveCancelCount(int time) {
        PreferenceHelper mprehelper = PreferenceHelper.getInstance(context,
                "root_install_preferences_file", Context.MODE_PRIVATE);

        mprehelper.putInt("key_cancle_get_root_time", time);
        mprehelper.commit();
    }

    /**
     * 关闭是否显示root安装提示框开关
     */
    private void disableRootDialog() {
        PreferenceHelper mprehelper = PreferenceHelper.getInstance(context,
                "root_install_preferences_file", Context.MODE_PRIVATE);
        mprehelper.putBoolean("key_allow_root_install_dialog_show", false);
        mprehelper.commit();
    }

    /**
     * 设置是否开启静默安装
     */
    public final void setAllowRootInstall(boolean value) {
        // rootInstall reads this flag on each call; RootInstallHandler sets it true on message 1
        // and handleRootCancel sets it false.
        logDebug("setAllowRootInstall_设置是否开启静默安装:" + value);
        PreferenceHelper mprehelper = PreferenceHelper.getInstance(context,
                "root_install_preferences_file", Context.MODE_PRIVATE);

        mprehelper.putBoolean("allow_root_install", value);
        mprehelper.commit();
    }

    public static void logDebug(String log) {
        // debugLogEnabled is a public static switch, on by default, that silences all logDebug
        // output when cleared.
        if (debugLogEnabled) {
            Log.i("root_inst", log);
        }
    }

}
