/*
 * Handles the screen, SIM, policy, user-present, keyguard and preview broadcasts that
 * KeyguardControl registers, and turns them into calls on that controller. Each broadcast first
 * records its action in the shared mLastAction, which triggerLock and initNewManager read later.
 * Screen-off and the app's lock broadcast start the lock, screen-on resumes or refreshes it, and
 * the keyguard actions cycle the system keyguard. Exceptions are printed rather than thrown.
 */
package com.ixrorix.lockercore.screenlock.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.engine.CacheLockScreenManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.LockScreenGate;

/**
 * 锁屏专用的屏幕状态监听广播
 */
final class ScreenStateReceiver extends BroadcastReceiver {

    final KeyguardControl owner;
    
    ScreenStateReceiver(KeyguardControl owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Stored before branching, so the owner's lock logic sees the action being handled.
            owner.mLastAction = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(owner.mLastAction)
                    || "com.ixrorix.zerolocker.intent.action.SCREEN_LOCK".equals(owner.mLastAction)) {

                // Restores the handler if needed and creates the lock runnable once, because
                // handleScreenOn removes that runnable from the handler.
                if (owner.mHandler == null) {
                    owner.mHandler = new Handler(Looper.getMainLooper());
                }

                if (owner.mLockRunnable == null) {
                    owner.mLockRunnable = new DelayedWakeTask(owner, context);
                }

                if ("android.intent.action.SCREEN_OFF".equals(owner.mLastAction)) {
                    // A SCREEN_OFF arriving within about one second of the app's SCREEN_LOCK is
                    // ignored, because that lock has already run.
                    if (!owner.mLockRequested) {
                        owner.triggerLock(context);
                    }
                } else {
                    // Flags the lock, runs it, and starts at most one SleepResetTask to clear the
                    // flag, then applies the screen-on handling straight away.
                    owner.mLockRequested = true;
                    owner.triggerLock(context);
                    if (!owner.mResetScheduled) {
                        owner.mResetScheduled = true;
                        new Thread(new SleepResetTask(this)).start();
                    }
                    handleScreenOn(context);
                }
            } else if ("android.intent.action.SCREEN_ON".equals(owner.mLastAction)) {
                handleScreenOn(context);
            } else if ("android.intent.action.SIM_STATE_CHANGED".equals(owner.mLastAction)) {
                String ss = intent.getStringExtra("ss");
                // Only the READY SIM state disables the keyguard, and without force, so a keyguard
                // that restricts input stays.
                if (ss != null && "READY".equals(ss)) {
                    owner.disableKeyguard(false);
                }
            } else if ("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED".equals(owner.mLastAction)) {
                // Cycles the keyguard without force, so nothing changes while a keyguard restricts
                // input.
                owner.reenableKeyguard(false);
                owner.disableKeyguard(false);
            } else if ("android.intent.action.USER_PRESENT".equals(owner.mLastAction)) {
                owner.reenableKeyguard(false);
                owner.disableKeyguard(false);
            } else if ("com.ixrorix.zerolocker.nitify_memory_singnal".equals(owner.mLastAction)) {
                // 内存信号不做处理
            } else if ("DISABLE_KEYGUARD_ACTION".equals(owner.mLastAction)) {
                // The forced calls act even while the keyguard restricts input;
                // ENABLE_KEYGUARD_ACTION only re-enables it.
                owner.reenableKeyguard(true);
                owner.disableKeyguard(true);
            } else if ("ENABLE_KEYGUARD_ACTION".equals(owner.mLastAction)) {
                owner.reenableKeyguard(true);
            } else if ("com.ixrorix.zerolocker.intent.action.LOCKER_PREVIEW".equals(owner.mLastAction)) {
                // 响应预览模式的广播
                AppUtils.releaseEngine(KeyguardControl.sContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
     }

    /**
     * Cancels any pending lock runnable and locks again when a system password is set and
     * LockScreenGate reports a pending lock. It then updates the active lock screen: the cached
     * engine refreshes its main view, an uninitialized code-built manager is suppressed, and an
     * initialized one resumes with its main view shown only while the phone is idle.
     */
    private void handleScreenOn(Context context) {
        Log.i("LifeCycle", "mGOLockReceiver receive ACTION_SCREEN_ON");
        AppUtils.logRunningTasks(KeyguardControl.sContext);

        owner.mHandler.removeCallbacks(owner.mLockRunnable);
        // The && skips shouldShow whenever no system password is set.
        if (AppUtils.isSystemPasswordSet(context) && LockScreenGate.shouldShow()) {
            owner.triggerLock(context);
        }

        AppUtils.isEnabled();
        if (CacheLockScreenManager.hasActiveTheme(KeyguardControl.sContext)) {
            if (owner.mKeyguardEngine != null) {
                owner.mKeyguardEngine.refreshMainView();
            }
        } else if (owner.mLockManager != null) {
            if (!owner.mLockManager.isInitialized()) {
                owner.mLockManager.suppress();
            } else {
                owner.mLockManager.handleResume();
                owner.mLockManager.setMainVisible(AppUtils
                        .isPhoneIdle(KeyguardControl.sContext));
            }
        }
    }
}
