/*
 * Started service that applies the lock theme named by the package_name extra and then stops
 * itself. With show_loading true, the default, it turns the lock on and forwards the request as an
 * ordered apply_theme broadcast that KeyguardReceiver handles. With show_loading false it sets the
 * theme directly through ThemeManager and updates LockerSetting the same way KeyguardReceiver
 * does. Every path posts a stop task and returns START_NOT_STICKY, so the system does not recreate
 * the service after killing it.
 */
package com.ixrorix.lockercore.screenlock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

public class LockerThemeApplyService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String stringExtra = intent.getStringExtra("package_name");
        final boolean b = intent.getBooleanExtra("show_loading", true);
        // An empty or missing package name only stops the service.
        if (TextUtils.isEmpty(stringExtra)) {
            scheduleStop();
        } else if (b) {
            final LockerSetting setting = LockerSetting.getInstance();
            try {
                try {
                    // The lock must be on before the broadcast goes out, because KeyguardReceiver
                    // ignores apply_theme while mIsUseLock is false.
                    if (!setting.getBoolean("mIsUseLock", false)) {
                        setting.setBoolean("mIsUseLock", true);
                    }
                    final Intent intent2 = new Intent();
                    intent2.setAction("com.ixrorix.zerolocker.apply_theme");
                    intent2.putExtra("newtheme", stringExtra);
                    intent2.setData(Uri.parse("package://"));
                    sendOrderedBroadcast(intent2, null);
                    return START_NOT_STICKY; // 2
                } catch (Exception ex) {
                    Log.e("aug", ex.toString());
                    return START_NOT_STICKY; // 2
                }
            } finally {
                // The finally block posts the stop even though both inner paths return first.
                scheduleStop();
            }
        } else {
            final Context applicationContext = getApplicationContext();
            final LockerSetting setting2 = LockerSetting.getInstance();
            if (ThemeManager.getInstance(
                    applicationContext.getApplicationContext()).setTheme(stringExtra)) {
                setting2.setString("mThemeSelect", stringExtra);
                if (AppUtils.isOwnPackage(stringExtra)) {
                    setting2.setInt("mBgType",
                            setting2.getInt("default_theme_bg_type", 4));
                } else {
                    setting2.setInt("mBgType", 0);
                }
                try {
                    if (!setting2.getBoolean("mIsUseLock", true)) {
                        setting2.setBoolean("mIsUseLock", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When ThemeManager rejects the package, the stored selection falls back to the
                // built-in theme.
                LockerSetting.getInstance().setString(
                        "mThemeSelect", "com.ixrorix.zerolocker");
            }
            scheduleStop();
        }
        return START_NOT_STICKY; // 2
    }

    /**
     * Posting through a Handler on the calling thread makes stopSelf run after onStartCommand has
     * returned, not inside it.
     */
    private void scheduleStop(){
    new Handler().post(new ServiceStopTask(this));
}

@Override
public void onDestroy() {
    super.onDestroy();
}
}
