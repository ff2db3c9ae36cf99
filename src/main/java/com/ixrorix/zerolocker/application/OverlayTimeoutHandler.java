/*
 * Polls the foreground task for the tip window. On message 0 it reads the top activity of the
 * single newest running task. While the system chooser is still on top it posts message 0 again
 * after 100 ms; when any other activity is on top, or no task is returned, it removes the tip
 * window.
 */
package com.ixrorix.zerolocker.application;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

final class OverlayTimeoutHandler extends Handler {
    final OverlayTipWindow tipWindow;

    OverlayTimeoutHandler(OverlayTipWindow tip, Looper looper) {
        super(looper);
        this.tipWindow = tip;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 0 is acted on; any other message falls through and returns.
        switch (msg.what) {
            case 0:
                ActivityManager am = (ActivityManager) this.tipWindow.context.getSystemService("activity");
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0) {
                    ActivityManager.RunningTaskInfo task = runningTasks.get(0);
                    String clzName = task.topActivity.getClassName();
                    // keep the tip shown while the system chooser is still on top
                    if (clzName != null && clzName.equals("com.android.internal.app.ResolverActivity")) {
                        // tipWindow.handler is this same handler, so the check repeats until the
                        // chooser leaves the top.
                        this.tipWindow.handler.sendEmptyMessageDelayed(0, 100);
                        return;
                    } else {
                        this.tipWindow.hide();
                        return;
                    }
                } else {
                    this.tipWindow.hide();
                    return;
                }
            default:
                return;
        }
    }
}
