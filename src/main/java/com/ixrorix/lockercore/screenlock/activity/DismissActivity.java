/*
 * Shows a window that appears over the keyguard and asks the system to dismiss it, and closes
 * itself whenever it resumes while KeyguardControl reports the locker unlocked. The latest
 * instance is kept in sInstance, and outside code can close it through finishDismissActivity or a
 * DISMISS_LOCK_ACTIVITY_ACTION broadcast handled by DismissReceiver; both end in finish, which
 * clears sInstance. Window layout depends on the mIsFullScreen setting and on whether the current
 * theme is rated on a KitKat-level device, giving sticky immersive, plain immersive, fullscreen or
 * forced non-fullscreen modes.
 */
package com.ixrorix.lockercore.screenlock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixrorix.zerolocker.util.DisplayUtils;
import com.ixrorix.lockercore.screenlock.engine.LoadingViewManager;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.NavigationBarHelper;
import com.ixrorix.lockercore.screenlock.util.ScreenUtils;
import com.ixrorix.lockercore.screenlock.util.TranslucentStatusHelper;

public class DismissActivity extends Activity {
    /**
     * Latest created instance; finish on any instance sets it back to null.
     */
    public static DismissActivity sInstance = null;
    private static LockScreenListener pendingHandle;
    /**
     * Set by finishDismissActivity just before finishing and reset by the next onStop, so onStop
     * can tell an external close from an ordinary stop.
     */
    private static boolean sFinishRequested = false;
    private boolean fullScreen = false;
    private ThemeInfo theme = null;
    private boolean immersive = false;
    BroadcastReceiver closeReceiver = new DismissReceiver(this);

    /**
     * Does nothing when no instance is live; any exception thrown while finishing is caught here,
     * so callers never see it.
     */
    public static void finishDismissActivity() {
        try {
            if (sInstance != null) {
                sFinishRequested = true;
                sInstance.finish();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first so finishDismissActivity can reach this instance.
        sInstance = this;

        if (pendingHandle != null) {
            LockScreenListener handle = pendingHandle;
        }
        fullScreen = LockerSetting.getInstance().getBoolean("mIsFullScreen", false);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_SHOW_WHEN_LOCKED draws this window above the keyguard, and FLAG_DISMISS_KEYGUARD
        // asks the system to dismiss a non-secure keyguard while the window is shown.
        params.flags |= (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setAttributes(params);

        window.setFlags(0x00020000, 0x00020000);
        IntentFilter filter = new IntentFilter("DISMISS_LOCK_ACTIVITY_ACTION");
        try {
            // If registering throws, the receiver is unregistered and registered once more; a
            // second failure is only logged, and the activity then gets no close broadcast.
            registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                unregisterReceiver(closeReceiver);
                registerReceiver(closeReceiver, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        theme = ThemeManager.getInstance(getApplicationContext()).getCurrentTheme();

        if (theme != null) {
            // Immersive modes apply only when the current theme reports isRated and
            // ScreenUtils.isKitKat is true; with no current theme the field stays false.
            immersive = theme.isRated() && ScreenUtils.isKitKat;
        }
        // In fullscreen, rated themes on KitKat also get sticky immersive mode with hidden
        // navigation and translucent bars, and every fullscreen case ends by setting
        // FLAG_FULLSCREEN.
        if (fullScreen) {
            if (immersive) {
                getWindow().getDecorView().setSystemUiVisibility(
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Outside fullscreen the status bar is forced visible unless the theme is immersive
            // and LoadingViewManager.active is false; only then does the layout extend under the
            // bars with plain, non-sticky immersive mode.
            if (!immersive || LoadingViewManager.active) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }

        final View decorView =
                ((Activity) this).getWindow().getDecorView();
        if (DisplayUtils.hasSoftNavigationBar()
                && decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        NavigationBarHelper.hideNavigationBar(this);
        TranslucentStatusHelper.setTranslucentStatus(getWindow());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any resume while the locker is not locked closes the activity at once, so it does not
        // stay on screen after the lock is gone.
        if (KeyguardControl.getInstance().isLocked()) {

        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Consumes the flag set by finishDismissActivity so it starts out false for the next stop.
        if (sFinishRequested) {
            sFinishRequested = false;
        } else {
            if (!LockerSetting.getInstance()
                    .getBoolean("mIsFullScreen", false)) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, for example after both
            // attempts in onCreate failed; the exception is logged so super.onDestroy still runs.
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (pendingHandle != null) {
            LockScreenListener handle = pendingHandle;
        }
    }

    @Override
    public void finish() {
        // Both DismissReceiver and finishDismissActivity arrive here; the exit animation is turned
        // off and sInstance is cleared.
        super.finish();
        overridePendingTransition(0, 0);
        sInstance = null;
    }
}
