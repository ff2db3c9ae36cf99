/*
 * Sets up the locker process at startup. When AbTestPrefs.isFirstRun reports true, it reads saved
 * A/B state and picks a lock-screen theme. It writes the default lock settings once, then starts
 * the keyguard, notifier watcher, alarms, statistics and a background init thread. The two flags
 * computed first decide the theme choice and whether the A/B manager is started. A static instance
 * lets other code get a context through getAppContext.
 */
package com.ixrorix.zerolocker.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.zero.util.draw.ScreenUtils;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardInitializer;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.zerolocker.theme.ThemeLauncher;
import com.ixrorix.zerolocker.alarm.AlarmScheduler;
import com.ixrorix.zerolocker.statistics.AutoCheckManager;
import com.ixrorix.zerolocker.statistics.ScanStatisticsManager;
import com.ixrorix.zerolocker.statistics.UidHelper;
import com.ixrorix.zerolocker.notifier.watcher.AppSwitchWatcher;
import com.ixrorix.zerolocker.settings.ThemeSelectMonitor;
import com.ixrorix.zerolocker.settings.data.SettingDataImpl;
import com.ixrorix.zerolocker.test.AbTestManager;
import com.ixrorix.zerolocker.test.abtest.AbTestPrefs;
import com.ixrorix.zerolocker.utils.AppVersion;

/**
 * Locker Application 类
 */
public class LockerApplication extends Application {

    /**
     * Set in the constructor, before onCreate, and read by getAppContext.
     */
    private static LockerApplication instance;

    private boolean abTestEnabled;

    /**
     * True only when mIsUseLock already had a stored value at startup; see the comparison in
     * onCreate.
     */
    private boolean lockSettingsReady;

    private AutoCheckManager autoCheckManager;

    private KeyguardInitializer keyguard;

    private ScanStatisticsManager scanStatisticsManager;

    public LockerApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("lifecycle", "Application onCreate");
        abTestEnabled = AbTestPrefs.isFirstRun(this);
        if (abTestEnabled) {
            SettingDataImpl data = SettingDataImpl.getInstance(this);
            // Reading with defaults false and true gives equal values only when a stored value
            // overrides the default. With nothing saved, the reads give false and true, so the
            // flag is false. This runs before the defaults block below writes mIsUseLock.
            lockSettingsReady = data.getBoolean("mIsUseLock", false) == data.getBoolean("mIsUseLock", true);
            if (lockSettingsReady) {
                AbTestManager.getInstance().start();
            }
        }

        // LockerSetting must be bound to the settings store before any of its reads or writes
        // below.
        LockerSetting.getInstance().init(this, SettingDataImpl.getInstance(this));
        //初始化锁屏设置
        LockerSetting setting = LockerSetting.getInstance();
        boolean isInited = setting.getBoolean("mIsSettingDataInited", false);
        // mIsSettingDataInited is written true inside this block, so the defaults are written only
        // once and later user changes are not overwritten.
        if (!isInited) {
            setting.setString("mThemeSelect", "com.ixrorix.zerolocker");
            setting.setBoolean("mIsUseLock", false);
            setting.setBoolean("mIsPlaySound", true);
            setting.setBoolean("mIsQuake", true);
            setting.setBoolean("mIsFullScreen", false);
            setting.setBoolean("mIsUseNotifier", true);
            setting.setBoolean("mIsUseNotifierSmsPhone", true);
            setting.setBoolean("mIsLightupScreenNotifier", true);
            setting.setBoolean("mIsShowDetails", true);
            setting.setInt("mColorChoice", 7);
            setting.setBoolean("mIsUseDistanceSenser", true);
            setting.setBoolean("mIsUseNotifierMissedCalls", true);
            setting.setBoolean("mIsUseNotifierCalendar", true);
            setting.setStringArray("mNotifyAppPackages", new String[]{});
            setting.setBoolean("mIsAllOtherSelected", false);
            setting.setBoolean("mIsUseAnimation", true);
            setting.setBoolean("mIsSettingDataInited", true);
            setting.setBoolean("notifier_ennable", false);   // 默认不开启锁屏通知
            setting.setBoolean("notifier_show_details", true);
            setting.setBoolean("notifier_light_up_when_message_come", false);  // 默认点亮屏幕关闭
            setting.setString("notifier_abtesttype", "a");
            setting.setBoolean("notifier_upgradeuser_exitst_notifier", false);
        }

        if (abTestEnabled) {
            String themeClsName = null;

            if (lockSettingsReady) {

                // On version code 6 the theme follows the test group. Slot 5 is read with marker
                // z, and z means fall back to slot 4 with default a. For example, slot 5 unset and
                // slot 4 d selects the rix RootView; c selects marx; anything else gives the
                // default theme.
                if (AppVersion.getVersionCode(this) == 6) {
                    String abTestType = AbTestPrefs.getAbTestUser(this, 5, "z");
                    if (abTestType.equals("z")) {
                        abTestType = AbTestPrefs.getAbTestUser(this, 4, "a");
                    }

                    if (abTestType.equals("c")) {
                        themeClsName = "com.ixrorix.zerolauncher.locktheme.marx.view.RootView";
                    } else if (abTestType.equals("d")) {
                        themeClsName = "com.ixrorix.zerolauncher.locktheme.rix.view.RootView";
                    } else {
                        themeClsName = "com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView";
                    }

                    AbTestPrefs.putString(this, "default_theme_class_name", themeClsName);
                } else {
                    // Any saved class name outside the three known RootView classes is replaced by
                    // the default one.
                    themeClsName = LockerSetting.getInstance().getString("inner_theme_selected", "com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView");
                    if (!themeClsName.equals("com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView") && !themeClsName.equals("com.ixrorix.zerolauncher.locktheme.marx.view.RootView") && !themeClsName.equals("com.ixrorix.zerolauncher.locktheme.rix.view.RootView")) {
                        themeClsName = "com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView";
                    }
                }
            } else {
                // With no stored lock setting, the default theme is used and the b, c and d group
                // checks are saved as flags for later launches.
                themeClsName = "com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView";
                AbTestPrefs.putFlag(this, "has_music_widget", AbTestManager.getInstance().isEnabled("b"));
                AbTestPrefs.putFlag(this, "has_no_relation_with_launcher", AbTestManager.getInstance().isEnabled("c"));
                AbTestPrefs.putFlag(this, "has_notifier", AbTestManager.getInstance().isEnabled("d"));
            }

            ThemeLauncher.applyTheme(this, themeClsName, false, false);
        }

        // The return value is discarded; the call only makes sure the singleton is created at
        // startup.
        ThemeSelectMonitor.getInstance();

        // 初始化键盘锁模块
        keyguard = new KeyguardInitializer(getApplicationContext());
        keyguard.start();

        // The persisted has_notifier flag keeps the watcher running on later launches even when
        // group d is not reported enabled then.
        if (AbTestManager.getInstance().isEnabled("d") || AbTestPrefs.getFlag(this, "has_notifier")) {
            AppSwitchWatcher.start(getApplicationContext());
        }

        ScreenUtils.resetDensity(this);

        AlarmScheduler.getInstance(this).start();

        // GOSDK Manager
        StatisticsManager.getInstance(this, "android.process.acore", UidHelper.getUid(this), UidHelper.getUid(this), "");

        if (autoCheckManager == null) {
            autoCheckManager = new AutoCheckManager(getApplicationContext());
        }
        autoCheckManager.register();

        if (scanStatisticsManager == null) {
            scanStatisticsManager = new ScanStatisticsManager(getApplicationContext());
        }
        scanStatisticsManager.schedule();

        new InitBackgroundThread(this).start();
    }

    /**
     * Because instance is assigned in the constructor, this works even before onCreate; it returns
     * the base context, not the application object itself.
     */
    public static Context getAppContext() {
        return instance.getBaseContext();
    }
}
