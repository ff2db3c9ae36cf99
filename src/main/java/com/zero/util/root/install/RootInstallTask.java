/*
 * Runnable that RootInstaller submits to its pool for one validated path: it installs the path
 * with RootUtils and reports the outcome through handleInstallResult.
 */
package com.zero.util.root.install;

/**
 * 安装任务
 */
final class RootInstallTask implements Runnable {
    /** 安装管理对象 */
    final RootInstaller owner;
    /** 安装包路径 */
    final String installPath;
    /** 安装请求数据模型 */
    final RootInstallRequest installInfo;

    /** 构造方法 */
    RootInstallTask(RootInstaller owner, String installPath,
            RootInstallRequest installInfo) {
        this.owner = owner;
        this.installPath = installPath;
        this.installInfo = installInfo;
    }

    @Override
    public final void run() {
        if (RootUtils.installPackages(new String[] { installPath })) {
            owner.handleInstallResult(installInfo, true);
        } else {
            owner.handleInstallResult(installInfo, false);
            // Every failed install also counts toward the three failures that switch silent
            // install off.
            owner.handleRootCancel();
        }
    }
}
