/*
 * Resumes the basic-info check chain after connectivity returns. It acts only when the broadcast
 * is the connectivity action, the network is available, and a check was recorded as pending while
 * offline. In that case it runs scheduleCheck() and then clears the pending flag.
 */
package com.ixrorix.zerolocker.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zero.util.device.PackageUtils;
import com.ixrorix.zerolocker.settings.util.PrefsStore;

/**
 * 网络是否连接的广播接收器类
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * 所属的AutoCheckManager实例
     */
    final AutoCheckManager owner;

    /**
     * 构造函数，设置类中变量为值
     * @param owner 所属的AutoCheckManager实例
     */
    ConnectivityReceiver(AutoCheckManager owner) {
        this.owner = owner;
    }

    /**
     * 重写广播接收器类的abstract方法
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            try {
                /*
                 * 若监听到网络状态发生改变，同时网络连接有效，同时isChecked为true
                 * 那么执行检测，并清除待检测标记
                 */
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && PackageUtils.isNetworkAvailable(this.owner.context) && this.owner.isChecked()) {
                    // scheduleCheck() runs before the flag is cleared; if it throws, the flag
                    // stays set and the next connectivity broadcast tries again.
                    this.owner.scheduleCheck();
                    PrefsStore storeObject = new PrefsStore(this.owner.context, "autocheck");
                    storeObject.setBoolean("check", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
