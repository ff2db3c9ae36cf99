/*
 * Service that drives KeyguardControl through numeric dispatch codes over its lifecycle: code 2 on
 * creation, code 8 with a force-disable flag on each start, and codes 4 then 0 on destruction.
 * Each start and the destroy step re-enable KeyguardBootReceiver.
 */
package com.ixrorix.lockercore.screenlock.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

public class KeyguardService extends Service {
    /**
     * True from API level 18 on, since SDK_INT must exceed 17.
     */
    public static final boolean isAndroid43Plus = Build.VERSION.SDK_INT > 17;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new StringBuilder("KeyguardService 进程id：").append(Process.myPid()).toString();
        KeyguardControl.getInstance().dispatch(2, 0, null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
		int disableDefault = 0;
        if (intent != null) {
            // The flag is 1 when IS_FORCE_DISABLE_KEYGUARD is true and 0 otherwise; a null intent
            // skips the dispatch entirely.
            int disableFlag = (intent.getBooleanExtra("IS_FORCE_DISABLE_KEYGUARD", false) ? 1 : disableDefault);
            KeyguardControl.getInstance().dispatch(8, disableFlag, null);
        }
        KeyguardBootReceiver.setReceiverEnabled(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getApplicationContext();
        AppUtils.placeholder();
        KeyguardControl.getInstance().dispatch(4, 0, null);
        KeyguardControl.getInstance().dispatch(0, 0, null);
        KeyguardBootReceiver.setReceiverEnabled(this);
    }
}
