/*
 * Boots the locker for the app process. It hands the application context to KeyguardControl,
 * checks that the selected theme still exists, and sends command 0 to start the keyguard service
 * when the setting allows. It then registers receivers for external-app availability and for
 * package install, removal, change and replacement, and enables the boot receiver. setContext
 * comes first because the later steps go through KeyguardControl and its static context.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.service.KeyguardBootReceiver;
import com.ixrorix.lockercore.screenlock.service.KeyguardReceiver;
import com.ixrorix.lockercore.screenlock.theme.ThemeLoader;
import com.ixrorix.zerolocker.util.PackageUtils;

public final class KeyguardInitializer {

    private Context mAppContext;

    private BroadcastReceiver mThemeReceiver = null;

    private int mPriority = 0;

    KeyguardReceiver mPackageReceiver = null;

    public KeyguardInitializer(Context context) {
        // Keeps the application context so the registered receivers are not tied to the lifetime
        // of a passed Activity.
        mAppContext = context.getApplicationContext();
        mPriority = 100;
    }

    public final void start() {
        String processId = "ScreenlockApplication 进程id：" + android.os.Process.myPid();

        KeyguardControl.setContext(mAppContext);

        LockerSetting.getInstance().checkInit();

        String themeTitle = LockerSetting.getInstance().getString("mThemeSelect", "com.ixrorix.zerolocker");

        // A theme that is neither random nor the built-in default names an installed package. If
        // that package is gone, the choice falls back to the default.
        if (!ThemeLoader.isRandomTheme(themeTitle) && !"com.ixrorix.zerolocker".equals(themeTitle)) {
            if (PackageUtils.isPackageInstalled(mAppContext, themeTitle) == false) {
                //主题已被删除，恢复默认主题
                LockerSetting.getInstance().setString("mThemeSelect", "com.ixrorix.zerolocker");
            }
        }

        // Code 0 with arg1 0 starts KeyguardService without forcing the keyguard off, and only
        // when the mIsUseLock setting is on.
        KeyguardControl.getInstance().dispatch(0, 0, null);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
        mThemeReceiver = new ExternalAppsReceiver(this);
        try {
            // If registering throws, the same receiver is unregistered and registered once more; a
            // second failure is only printed.
            mAppContext.registerReceiver(mThemeReceiver, intentFilter);
        } catch (Throwable e) {
            try {
                mAppContext.unregisterReceiver(mThemeReceiver);
                mAppContext.registerReceiver(mThemeReceiver, intentFilter);
            } catch (Throwable localThrowable1) {
                localThrowable1.printStackTrace();
            }
        }
        // 应用安装卸载的广播接收
        registerPackageManger(mAppContext);

        KeyguardBootReceiver.setReceiverEnabled(mAppContext);
    }
    
    /**
     * 注册应用卸载安装的广播接收器
     * @param context
     */
    private void registerPackageManger(Context context) {
        if (mPackageReceiver == null) {
            mPackageReceiver = new KeyguardReceiver();
        }
        // 注册安装卸载广播
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        localIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        localIntentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        localIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        localIntentFilter.addAction("com.ixrorix.zerolocker.apply_theme");
        // Uses priority 100 from the constructor. With the package data scheme, only broadcasts
        // whose data uses that scheme match, and this applies to the apply_theme action too.
        localIntentFilter.setPriority(mPriority);
        localIntentFilter.addDataScheme("package");

        try {
            context.registerReceiver(mPackageReceiver, localIntentFilter);
        } catch (Exception e) {
            // 注册失败时先注销再重新注册
            e.printStackTrace();
            try {
                context.unregisterReceiver(mPackageReceiver);
                context.registerReceiver(mPackageReceiver, localIntentFilter);
            } catch (Throwable localThrowable1) {
                localThrowable1.printStackTrace();
            }
        }
    }
}
