/*
 * Turns integer codes posted by RootInstaller into user feedback on the looper given at
 * construction, which RootInstaller sets to the main looper. Code 3 shows a success toast built
 * from the string in msg.obj. Codes 0, 4 and 2 show fixed tips through owner.showToast. Code 1
 * switches silent install back on, and any other code is ignored.
 */
package com.zero.util.root.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zero.utils.R;

/**
 * root安装handler
 */
final class RootInstallHandler extends Handler {
    /** 安装管理对象 */
    final RootInstaller owner;

    RootInstallHandler(RootInstaller owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 3: // 安装成功提示
            try {
                // A non-String obj shows nothing; errors from the resource lookup or the toast are
                // printed, so the handler keeps running.
                if (msg.obj instanceof String) {
                    String packageName = (String) msg.obj;
                    String toastStr = owner.context.getString(
                            R.string.root_install_success_tip, packageName);
                    Toast.makeText(owner.context, toastStr, Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 0: // 获取root失败
            owner.showToast(R.string.root_install_get_root_fail_tip);
            break;
        case 1: // 开启静默安装
            owner.setAllowRootInstall(true);
            break;
        case 4: // 安装失败
            owner.showToast(R.string.root_install_fail_tip);
            break;
        case 2: // 关闭静默安装
            owner.showToast(R.string.root_install_close_root_tip);
            break;
        default:
            break;
        }
    }
}
