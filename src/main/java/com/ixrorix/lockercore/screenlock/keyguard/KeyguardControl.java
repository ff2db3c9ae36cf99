/*
 * Central singleton that turns the locker on and off and drives both the lock screen and the
 * system keyguard. Callers send integer command codes to dispatch. Code 2 registers
 * ScreenStateReceiver, code 4 removes it, and code 5 handles an unlock. The receiver's broadcasts
 * set mLastAction and call triggerLock, disableKeyguard and reenableKeyguard here. triggerLock
 * chooses between the cached-theme engine and the code-built LockScreenManager, which
 * initNewManager sets up. The static context must be set through setContext before commands run,
 * because they read sContext. Keyguard calls also arrive from helper threads, so the two keyguard
 * methods are synchronized.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;

import com.ixrorix.lockercore.statistics.StatisticsHelper;
import com.ixrorix.lockercore.screenlock.b.MonitorManager;
import com.ixrorix.lockercore.screenlock.engine.BatteryStatus;
import com.ixrorix.lockercore.screenlock.engine.CacheLockScreenManager;
import com.ixrorix.lockercore.screenlock.engine.LockScreenManager;
import com.ixrorix.lockercore.screenlock.engine.PageAction;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.newcore.geometry.SoundPlayer;
import com.ixrorix.lockercore.screenlock.service.KeyguardBootReceiver;
import com.ixrorix.lockercore.screenlock.service.KeyguardService;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.HomeKeyHelper;
import com.ixrorix.lockercore.screenlock.util.LockScreenGate;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;
import com.ixrorix.lockercore.screenlock.util.ScreenUtils;
import com.ixrorix.lockercore.screenlock.util.alarmclock.AlarmClockActions;
import com.ixrorix.lockercore.screenlock.util.alarmclock.AlarmReceiver;

/**
 * 锁屏功能的管理类
 */
public final class KeyguardControl {

    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static KeyguardControl sInstance = null;
    
    /**
     * Application context shared with ScreenStateReceiver and ReleaseTask. It stays null until
     * setContext runs, so setContext must come before any command that uses it.
     */
    static Context sContext = null;
    
    /**
     * Created on the first code-2 dispatch and reused on later ones, so code 4 has a single object
     * to unregister before clearing it to null.
     */
    private BroadcastReceiver mScreenReceiver = null;

    /**
     * Registered by registerAlarmReceiver for each action in AlarmClockActions.alarmActions, and
     * unregistered by code 4.
     */
    private AlarmReceiver mAlarmReceiver = null;

    /**
     * Obtained lazily by whichever keyguard method runs first, tagged with the app's package name.
     * Both methods then act on this same lock until code 4 nulls it.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock = null;

    private KeyguardManager mKeyguardManager = null;

    /**
     * Replaced on each triggerLock while the phone is idle; each one releases itself after 8000
     * ms.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Holds the monitors built in initController. It is rebuilt rather than reused, so only one
     * set is live at a time.
     */
    private MonitorManager mController = null;

    /**
     * Bound to the main looper. ScreenStateReceiver removes mLockRunnable from it on screen-on.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Created once by ScreenStateReceiver on the first screen-off or lock broadcast. Its run calls
     * triggerLock with the receiving context.
     */
    Runnable mLockRunnable = null;

    /**
     * Set when the app's own SCREEN_LOCK broadcast has just run triggerLock. While it is true, a
     * following SCREEN_OFF skips triggerLock, so the lock does not start twice. SleepResetTask
     * clears it about one second later.
     */
    boolean mLockRequested = false;

    /**
     * Keeps a second SleepResetTask from starting while one is already waiting.
     */
    boolean mResetScheduled = false;

    /**
     * Action of the latest broadcast seen by ScreenStateReceiver, stored before that broadcast is
     * handled. triggerLock and initNewManager read it to decide whether to pause the lock screen.
     */
    String mLastAction = null;

    private Runnable mInitRunnable = new InitManagerTask(this);

    private Runnable mReleaseRunnable = new ReleaseTask(this);

    CacheLockScreenManager mKeyguardEngine = null; // 缓存类型锁屏管理类

    LockScreenManager mLockManager = null; // 直接代码型锁屏管理类

    /**
     * KeyguardInitializer.start calls this before its first dispatch.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized KeyguardControl getInstance() {
        if (sInstance == null) {
            sInstance = new KeyguardControl();
        }

        return sInstance;
    }
    
    private KeyguardControl() {
    }

    /**
     * Runs the command chosen by what and always returns null. arg1 acts as a flag for codes 0 and
     * 8, and arg2 carries a PageAction for codes 5, 7 and 9. Codes without a case, 3 among them,
     * do nothing.
     */
    public final Object dispatch(int what, int arg1, Object arg2) {
        switch (what) {
        case 0:
            // Starts KeyguardService only when the mIsUseLock setting is on. An arg1 of 1 passes
            // true for forcing the keyguard off; any other value passes false.
            if (LockerSetting.getInstance().getBoolean("mIsUseLock", false)) {
                Intent serviceItent = new Intent(sContext, KeyguardService.class);
                if (arg1 == 1) {
                    serviceItent.putExtra(
                            "IS_FORCE_DISABLE_KEYGUARD",
                            true);
                } else {
                    serviceItent.putExtra(
                            "IS_FORCE_DISABLE_KEYGUARD",
                            false);
                }
                sContext.startService(serviceItent);
            }
            break;

        case 1:
            Intent stopServiceIntent = new Intent(sContext, KeyguardService.class);
            sContext.stopService(stopServiceIntent);
            break;

        case 2:
            // Reused across repeated code-2 calls instead of building a new receiver each time.
            if (mScreenReceiver == null) {
                mScreenReceiver = new ScreenStateReceiver(this);
            }

            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
            localIntentFilter.addAction("android.intent.action.SCREEN_ON");
            localIntentFilter.addAction("com.ixrorix.zerolocker.intent.action.SCREEN_LOCK");
            localIntentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
            localIntentFilter.addAction("android.intent.action.AIRPLANE_MODE");
            localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            localIntentFilter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
            localIntentFilter.addAction("android.intent.action.USER_PRESENT");
            localIntentFilter.addAction("com.ixrorix.zerolocker.nitify_memory_singnal");
            localIntentFilter.addAction("DISABLE_KEYGUARD_ACTION");
            localIntentFilter.addAction("ENABLE_KEYGUARD_ACTION");
            localIntentFilter.addAction("com.ixrorix.zerolocker.intent.action.LOCKER_PREVIEW");

            // Highest possible priority, so this receiver sees ordered broadcasts for these
            // actions before lower-priority receivers.
            localIntentFilter.setPriority(Integer.MAX_VALUE);

            // From API level 33 the call takes an export flag; RECEIVER_NOT_EXPORTED keeps other
            // apps from sending these actions to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                sContext.registerReceiver(mScreenReceiver, localIntentFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                sContext.registerReceiver(mScreenReceiver, localIntentFilter);
            }
            
            //初始化新锁屏逻辑的控制类
            initController();
            //初始化闹铃接收广播
            registerAlarmReceiver();
            // Tells BatteryStatus that the locker is active; code 4 sets it back to false.
            BatteryStatus.lockerEnabled = true;
            break;

        case 4:
            // Undoes code 2. The keyguard is re-enabled with force, so the call acts even while
            // the keyguard restricts input.
            BatteryStatus.lockerEnabled = false;
            releaseController();
            reenableKeyguard(true);
            
            //卸载屏幕状态接收广播
            try {
                // Each unregister sits in its own try, so a failure on the screen receiver does
                // not stop the alarm receiver from being removed.
                if (mScreenReceiver != null) {
                    sContext.unregisterReceiver(mScreenReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //卸载闹铃接收广播
            try {
                if (mAlarmReceiver != null) {
                    sContext.unregisterReceiver(mAlarmReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Nulling the keyguard objects makes disableKeyguard and reenableKeyguard fetch a
            // fresh KeyguardLock on their next use.
            mScreenReceiver = null;
            mAlarmReceiver = null;
            mKeyguardLock = null;
            mKeyguardManager = null;
            mWakeLock = null;
            mController = null;              
            // The cached engine object is kept; only its screen receivers are released.
            if (mKeyguardEngine != null) {
                mKeyguardEngine.releaseScreenReceivers();
            }
            break;

        case 5:
            // Unlock path. A null action still unlocks and passes a null page name to the sound
            // player, while an action of kind 6 makes the whole command do nothing.
            PageAction currAction = (PageAction) arg2;
            String curPageName = null;
            if (currAction != null) {
                curPageName = currAction.pageName;
                if (currAction.kind == 6) {
                    break;
                }
            }
            if (LockerSetting.getInstance().getBoolean("mIsPlaySound", false)) {
                SoundPlayer.getInstance().init(sContext);
                SoundPlayer.getInstance().playInBackground(sContext, curPageName);
            }

            // The keyguard re-enable and disable run on a separate thread after 500 ms, so
            // dispatch returns at once.
            DisableAgainThread localDisableAgainThread = new DisableAgainThread(this);

            localDisableAgainThread.start();

            // Re-enables the boot receiver after each unlock, as triggerLock does after each lock.
            KeyguardBootReceiver.setReceiverEnabled(sContext);

            // Records the unlock in statistics, tagged with this app's package name.
            StatisticsHelper.upload(sContext, "zl_ul_no", sContext.getPackageName());
            break;

        case 6:
            // Rebuilds only the monitors and leaves receivers and the service alone;
            // initController releases any existing controller first.
            initController();
            break;

        case 7:
            // Launches what the lock-screen page asked for, chosen by kind: 0 is a fixed shortcut
            // named by key, 1 a launcher component, 2 an intent URI, 4 and 5 a ready Intent, and 7
            // a PendingIntent. Other kinds are ignored. Activity starts add FLAG_ACTIVITY_NEW_TASK
            // because they come from the application context.
            PageAction pageAction = (PageAction) arg2;
            if (pageAction.kind == 0) {
                if (pageAction.key.equals("phone")) {
                    HomeKeyHelper.openDialer(sContext);
                    StatisticsHelper.upload(sContext, "zl_ul_cl", sContext.getPackageName());
                } else if (pageAction.key.equals("camera")) {
                    Intent cameraIntent = new Intent();
                    cameraIntent.setAction("android.media.action.STILL_IMAGE_CAMERA");
                    // SINGLE_TOP reuses a camera activity that is already on top instead of
                    // stacking another.
                    cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        sContext.startActivity(cameraIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StatisticsHelper.upload(sContext, "zl_ul_ph", sContext.getPackageName());
                } else if (pageAction.key.equals("music")) {
                    // Asks a player to view internal-storage audio typed audio/mp3; if no app
                    // handles it, the exception is only logged.
                    Intent musicIntent = new Intent(Intent.ACTION_VIEW);
                    musicIntent.setDataAndType(Uri.withAppendedPath(
                            MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null), "audio/mp3");
                    musicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        sContext.startActivity(musicIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pageAction.key.equals("godial")) {
                    Intent dialIntent = new Intent();
                    dialIntent.setClassName("com.jbapps.contactpro",
                            "com.jbapps.contactpro.ui.MainEntry");
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Any exception here, not only a missing app, leads to the system dialer.
                    try {
                        sContext.startActivity(dialIntent);
                    } catch (Exception e) {
                        // 未安装时打开系统拨号界面
                        HomeKeyHelper.openDialer(sContext);
                    }
                } else if (pageAction.key.equals("sms")) {
                    Context smsContext = sContext;
                    // From KitKat the default SMS app is launched by its package, with a fixed
                    // fallback package when none is reported. A package without a launch intent is
                    // skipped without any message.
                    if (ScreenUtils.isKitKat) {
                        if (smsContext != null) {
                            try {
                                String smsPackage = AppUtils.getDefaultSmsPackage(smsContext);
                                Intent launchIntent;
                                if (smsPackage != null) {
                                    launchIntent = smsContext.getPackageManager()
                                            .getLaunchIntentForPackage(smsPackage);
                                } else {
                                    launchIntent = smsContext.getPackageManager()
                                            .getLaunchIntentForPackage("com.google.android.talk");
                                }
                                if (launchIntent != null) {
                                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    smsContext.startActivity(launchIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Older releases open messaging by MIME type instead of by package.
                        Intent smsIntent = new Intent("android.intent.action.MAIN");
                        smsIntent.setType("vnd.android.cursor.dir/mms");
                        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            smsContext.startActivity(smsIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 换用另一种短信类型再试一次
                            smsIntent.setType("vnd.android-dir/mms-sms");
                            try {
                                smsContext.startActivity(smsIntent);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } else if (pageAction.key.equals("browser")) {
                    // Opens a fixed web page in whichever app handles VIEW for it.
                    Uri uri = Uri.parse("http://www.google.com");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        sContext.startActivity(browserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pageAction.key.equals("picture")) {
                    HomeKeyHelper.openGallery(sContext);
                }
            } else if (pageAction.kind == 1) {
                // Launches the component named by the action as a launcher entry; failures are
                // only logged.
                String pkg = pageAction.packageName;
                String clazz = pageAction.className;
                ComponentName localComponentName = new ComponentName(clazz, pkg);
                Intent localIntent1 = new Intent("android.intent.action.MAIN");
                localIntent1.addCategory("android.intent.category.LAUNCHER");
                localIntent1.setComponent(localComponentName);
                localIntent1.setFlags(270532608);
                try {
                    sContext.startActivity(localIntent1);
                } catch (Exception localIntentNotFoundException) {
                    localIntentNotFoundException.printStackTrace();
                }
            } else if (pageAction.kind == 2) {
                try {
                    String pkg = pageAction.packageName;
                    // For kind 2, packageName holds a full intent URI rather than a bare package;
                    // a parse failure lands in the catch and is logged.
                    Intent intent = Intent.parseUri(pkg, 0);
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        sContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (pageAction.kind == 4) {
                // A missing activity is ignored without a log for kind 4, while kind 5 logs it;
                // otherwise the two kinds are handled the same way.
                if (pageAction.intent != null) {
                    try {
                        pageAction.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        sContext.startActivity(pageAction.intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            } else if (pageAction.kind == 5) {
                if (pageAction.intent != null) {
                    try {
                        pageAction.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        sContext.startActivity(pageAction.intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (pageAction.kind == 7) {
                if (pageAction.pendingIntent != null) {
                    try {
                        // Sends the PendingIntent under the identity it was created with. A
                        // cancelled intent is logged like any other failure.
                        pageAction.pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;

        case 8:
            // Forces the keyguard off only when arg1 is 1; otherwise disableKeyguard leaves a
            // keyguard that restricts input in place.
            if (arg1 == 1) {
                disableKeyguard(true);
            } else {
                disableKeyguard(false);
            }
            break;

        case 9:
            // Works like code 5 without the sound and the statistics. It is also skipped for kind
            // 6, and its re-enable and disable run on DelayedDisableThread.
            currAction = (PageAction) arg2;
            if (currAction != null) {
                String curPageName2 = currAction.pageName;
                if (currAction.kind == 6) {
                    break;
                }
            }
            DelayedDisableThread localDisableAgainThread2 = new DelayedDisableThread(this);

            localDisableAgainThread2.start();

            KeyguardBootReceiver.setReceiverEnabled(sContext);
            break;
        default:
            break;
        }
        return null;
    }
    
    private void registerAlarmReceiver() {
        // The receiver object is reused, but each call builds a new filter holding every alarm
        // action.
        if (mAlarmReceiver == null) {
            mAlarmReceiver = new AlarmReceiver();
        }
        IntentFilter localIntentFilter = new IntentFilter();
        for (int i = 0; i < AlarmClockActions.alarmActions.length; i++) {
            localIntentFilter.addAction(AlarmClockActions.alarmActions[i]);
        }
        sContext.registerReceiver(mAlarmReceiver, localIntentFilter);
    }
    
    /**
     * 执行锁屏逻辑
     */
    void triggerLock(Context param) {
        // Locks only while the phone is idle. The param context feeds only this idle check;
        // everything else uses sContext.
        if (AppUtils.isPhoneIdle(param)) {
            PowerManager localPowerManager = (PowerManager) sContext
                    .getSystemService("power");
            // Holds a wake lock that releases itself after 8000 ms, so no explicit release is
            // needed.
            mWakeLock = localPowerManager
                    .newWakeLock(1, "goscreenlock WakeLock");
            mWakeLock.acquire(8000L);
            AppUtils.isEnabled();
            // A theme for the cached engine takes precedence. The engine is created once and
            // reused for later locks.
            if (CacheLockScreenManager.hasActiveTheme(sContext)) {
                // 缓存锁屏类型逻辑
                if (mKeyguardEngine == null) {
                    mKeyguardEngine = new CacheLockScreenManager(sContext);
                }
                mKeyguardEngine.lockScreen();
            } else {
                // For the code-built lock screen: build it when it is missing or not initialized,
                // otherwise pause it if the screen is already off.
                if (mHandler != null) {
                    PowerManager mPM = (PowerManager) sContext.getSystemService(Context.POWER_SERVICE);
                    if (mLockManager == null || !mLockManager.isInitialized()) {
                        initNewManager();
                    } else if (mLockManager != null
                            && mLockManager.isInitialized()) {
                        if (!mPM.isScreenOn()) {
                            mLockManager.handlePause();
                        }
                    }
                    
                    // Pauses an initialized manager when the screen is off, unless no broadcast
                    // has been seen yet or the latest one was LOCKER_PREVIEW.
                    if (mLockManager != null
                            && mLockManager.isInitialized()
                            && mLastAction != null
                            && !mLastAction.equals("com.ixrorix.zerolocker.intent.action.LOCKER_PREVIEW")) {
                        if (!mPM.isScreenOn()) {
                            mLockManager.handlePause();
                        }
                    }
                }
            }
            // 不论是否启动锁屏，都需要启动广播
            KeyguardBootReceiver.setReceiverEnabled(sContext);
        } else {
            // 通话中不锁屏, 通话结束亮屏时再锁 (ScreenStateReceiver)
            LockScreenGate.markPending();
        }
    }

    /**
     * Disables the system keyguard through the shared KeyguardLock. When no keyguard restricts
     * input it always disables; while one does, it disables only if isForce is true. Synchronized
     * so that helper threads and the receiver cannot create two locks or interleave calls. Any
     * exception, including one from a null sContext, is only printed.
     */
    synchronized void disableKeyguard(boolean isForce) {
        Log.i("KeyguardControl", "disableKeyguard " );
        try {
            if (mKeyguardManager == null) {
                mKeyguardManager = (KeyguardManager) sContext.getSystemService(Context.KEYGUARD_SERVICE);
            }
            if (mKeyguardLock == null) {
                mKeyguardLock = mKeyguardManager.newKeyguardLock(sContext.getPackageName());
            }

            // Reports whether a keyguard currently restricts input; this decides whether an
            // unforced call does anything.
            boolean isKeyguardShowing = mKeyguardManager.inKeyguardRestrictedInputMode();
            if (!isKeyguardShowing) {
                mKeyguardLock.disableKeyguard();
            } else {
                // 如果有键盘锁的情况下接收到
                if (isForce) {
                    mKeyguardLock.disableKeyguard();
                }
            }
        } catch (Exception e) {
            String localStringBuffer = "禁用出异常"
                    + e.getStackTrace().toString();
            e.printStackTrace();
        }
    }
    
    /**
     * Mirror of disableKeyguard, with the same lazy setup and the same rule that an unforced call
     * does nothing while the keyguard restricts input.
     */
    synchronized void reenableKeyguard(boolean isForce) {
        Log.i("KeyguardControl", "reenableKeyguard");
        try {
            if (mKeyguardManager == null) {
                mKeyguardManager = (KeyguardManager) sContext.getSystemService(Context.KEYGUARD_SERVICE);        
            }
            if (mKeyguardLock == null) {
                mKeyguardLock = mKeyguardManager.newKeyguardLock(sContext.getPackageName());
            }
            
            boolean isKeyguardShowing = mKeyguardManager.inKeyguardRestrictedInputMode();  
            if (!isKeyguardShowing) {
                mKeyguardLock.reenableKeyguard();
            } else {
                // 如果有键盘锁的情况下接收到
                if (isForce) {
                    mKeyguardLock.reenableKeyguard();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a new MonitorManager with monitors 1, 0, 2 and 3 in that order. Any previous
     * controller is released first, so repeated code 2 or code 6 calls leave one live controller.
     */
    private void initController() {
        if (mController != null) {
            releaseController();
        }
        mController = new MonitorManager(sContext);
        mController.createMonitor(1);
        mController.createMonitor(0);
        mController.createMonitor(2);
        mController.createMonitor(3);
    }
    
    /**
     * Resets BatteryStatus even when there was no controller to release.
     */
    private void releaseController() {
        if (mController != null) {
            mController.release();
        }
        mController = null;
        BatteryStatus.reset();
    }
    
    /**
     * Creates the code-built manager once, then starts it unless the battery is low. In portrait
     * it runs init, startDismissScreen, handleStart and handleResume; in landscape it runs
     * initFromLandscape. With low battery nothing is initialized, and an existing manager is only
     * paused when the screen is off.
     */
    final void initNewManager() {
        Log.i("lifecycle", "KeyguardControl.initNewManager");
        if (mLockManager == null) {
            mLockManager = new LockScreenManager(sContext);
        }
        PowerManager mPM = (PowerManager) sContext.getSystemService(Context.POWER_SERVICE);
        if (BatteryStatus.lowBattery) {
            if (!mPM.isScreenOn()) {
                mLockManager.handlePause();
            }
        } else {
            if (ScreenMetrics.isPortrait(sContext)) {
                mLockManager.init();
                
                AppUtils.startDismissScreen(sContext);
                mLockManager.handleStart();
                mLockManager.handleResume();
            } else {
                mLockManager.initFromLandscape();
            }
            // Pauses right after starting when the screen is off, unless the manager is suppressed
            // or the trigger was the app's SCREEN_LOCK broadcast. Example: after SCREEN_OFF with
            // the screen dark, handlePause runs; after SCREEN_LOCK, the manager stays resumed.
            if (!mLockManager.isSuppressed() && mLastAction != null
                    && !mLastAction.equals("com.ixrorix.zerolocker.intent.action.SCREEN_LOCK")) {
                if (!mPM.isScreenOn()) {
                    mLockManager.handlePause();
                }
            }
        }
    }

    /**
     * 是否已经被锁住
     */
    public final boolean isLocked() {
        // 缓存类型的锁屏
        if (mKeyguardEngine != null && mKeyguardEngine.isLockerShowing()) {
            // The cached engine counts as locked only while its locker view is showing.
            return true;
        }
        
        // 代码类型的锁屏
        if (mLockManager != null && mLockManager.isInitialized()) {
            // The code-built manager counts as locked whenever it is initialized, whether or not
            // it is paused.
            return true;
        }
        
        return false;
    }

}
