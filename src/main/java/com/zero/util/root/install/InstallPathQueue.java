package com.zero.util.root.install;

import android.content.Context;

import java.util.ArrayList;

/**
 * 安装路径队列
 */
public final class InstallPathQueue {
    /** 上下文 */
    private Context context = null;
    /** 单件 */
    private static InstallPathQueue instance = null;
    /** install paths that are waiting to be executed. */
    private ArrayList pendingPaths = new ArrayList();
    /** lock for the queue */
    private Object lock = new Object();
    /** limit */
    private int limit = 0;

    /** 私有构造方法 */
    private InstallPathQueue(Context context) {
        this.context = context;
    }

    /**
     * 获取安装路径队列单实例
     * @param context 上下文
     * @return 单实例
     */
    public static synchronized InstallPathQueue getInstance(Context context) {
        // Synchronized, so concurrent first calls create only one instance. The first caller's
        // context is kept.
        if (null == instance) {
            instance = new InstallPathQueue(context);
        }
        return instance;
    }

    /**
     * take the next path off the shared queue to install
     * @return path to install
     */
    public final String takeNextPath() {
        String mResult = null;
        // should be synchronized
        synchronized (lock) {
            // Returns null when the queue is empty. Paths are taken first in, first out.
            if (pendingPaths.size() > 0) {
                // take from the front and delete
                mResult = (String) pendingPaths.remove(0);
            }
        }

        return mResult;
    }

    /** removePath — removes a path from the shared queue */
    public final void removePath(final String path) {
        // should be synchronized
        synchronized (lock) {
            // Removes only the first equal entry. A path that is not present is ignored.
            if (pendingPaths.contains(path)) {
                pendingPaths.remove(path);
            }
        }
    }

    /** set the limit */
    public final void setLimit(int numThreads) {
        synchronized (lock) {
            limit = numThreads;
        }
    }
}
