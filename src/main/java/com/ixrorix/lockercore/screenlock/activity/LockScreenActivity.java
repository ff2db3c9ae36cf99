/*
 * Runs the lock screen: it drives a LockScreenController engine paired with an ItemChangeListener
 * through the activity lifecycle and closes when the engine calls onUnlock or onEvent posts
 * message 2. onCreate shows the window over the keyguard, records screen size in BatteryStatus and
 * makes a LockDialogController; onStart resumes, reloads or re-prepares the engine, and onStop
 * releases it. dispatchKeyEvent lets volume and back keys trigger an emergency unlock and keeps a
 * fixed key list from default handling. The destroyed flag makes releaseResources run its teardown
 * only once.
 */
package com.ixrorix.lockercore.screenlock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.callback.ScreenLockCallback;
import com.ixrorix.lockercore.screenlock.engine.BatteryStatus;
import com.ixrorix.lockercore.screenlock.engine.ItemChangeListener;
import com.ixrorix.lockercore.screenlock.engine.Listener;
import com.ixrorix.lockercore.screenlock.engine.LockScreenController;
import com.ixrorix.lockercore.screenlock.engine.PageAction;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.HomeKeyHelper;
import com.ixrorix.lockercore.screenlock.util.LockScreenGate;
import com.ixrorix.lockercore.screenlock.util.NavigationBarHelper;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;
import com.ixrorix.lockercore.screenlock.util.ScreenTimeoutHelper;
import com.ixrorix.lockercore.screenlock.util.ScreenUtils;

import java.lang.reflect.Method;

public class LockScreenActivity extends Activity implements Handler.Callback, ScreenLockCallback, Listener {
    private static LockScreenListener sPendingHandle;
    /**
     * Set at the start of onCreate and cleared in onDestroy.
     */
    public static LockScreenActivity sInstance = null;
    /**
     * Built during construction, so its messages reach handleMessage on the main thread; onEvent
     * uses it to move teardown there.
     */
    private Handler handler = new Handler(this);
    private ItemChangeListener screenController = null;
    /**
     * Guards releaseResources so teardown runs once, and blocks emergency unlocks after teardown.
     */
    private boolean destroyed = false;
    /**
     * Theme key seen at the last engine load; onStart compares it with the current mThemeSelect to
     * decide on a reload.
     */
    private String themeName = "";
    AudioManager audioManager = null;
    private LockScreenController unlockEngine = null;
    private PageAction unlockResult = null;
    private boolean fullScreen = false;
    /**
     * volumeUpHeld tracks either volume key being down and volumeDownHeld tracks the back key
     * being down; under emergency type 2, one going down while the other is held unlocks.
     */
    private boolean volumeUpHeld = false;
    private boolean volumeDownHeld = false;
    /**
     * Set in onStop after the engine is released, so the next onStart calls resumeLocker instead
     * of only preparing the surface.
     */
    private boolean returningFromStop = false;
    private LockDialogController dialogController = null;
    /**
     * Stays -1 until applyWindowType first switches a window to TYPE_SYSTEM_ALERT; then it holds
     * that window's former type.
     */
    private int savedWindowType = -1;
    private Handler uiHandler = new Handler();
    boolean statusDown = false;
    /**
     * Keys that dispatchKeyEvent keeps from the default handler while still reporting them
     * handled.
     */
    private int[] blockedKeyCodes = new int[]{
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_CALL,
            KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_SOFT_LEFT, KeyEvent.KEYCODE_SOFT_RIGHT,
            KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_SEARCH
    };
    private LockWindowHolder helper = null;
    private boolean unlocked = false;
    /**
     * While true, onStart only clears it and onStop skips the engine teardown.
     */
    private boolean skipNextStart = false;
    private String nextAlarm = null;
    private boolean immersiveMode = false;
    private long lastEventTime = 0;
    private long lastResumeTime = 0;
    /**
     * Posted two seconds after each resume and removed in releaseResources.
     */
    private Runnable hideStatusTask = new TimeTickRunnable(this);
    /**
     * Mirrors the dialog's flagsLocked through setLockFocus; while true, focus changes call
     * restore on the dialog controller.
     */
    private boolean statusBarHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sInstance = this;
        if (sPendingHandle != null) {
            LockScreenListener h = sPendingHandle;

        }
        getWindow().setFlags(0x00020000, 0x00020000);

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            // Set before setContentView so the layout inflates with the transparent wallpaper
            // theme on API 19 and later.
            setTheme(R.style.Theme_Wallpaper_Transparent_NoTitleBar);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Must come before setContentView below, which would otherwise make it throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fullScreen = LockerSetting.getInstance().getBoolean("mIsFullScreen", false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setAttributes(params);
        setContentView(R.layout.main);

        BatteryStatus.density = getResources().getDisplayMetrics().density;

        Display display = getWindowManager().getDefaultDisplay();
        BatteryStatus.screenHeightDp = AppUtils.pxToDp(display.getHeight());
        BatteryStatus.screenWidthDp = AppUtils.pxToDp(display.getWidth());

        // Outside fullscreen, 25 dp comes off the recorded height; a display that pxToDp reports
        // as 640 dp tall is stored as 615.
        if (!fullScreen) {
            BatteryStatus.screenHeightDp -= 25;
        }
        screenController = new ItemChangeListener(this);
        screenController.setListener(this);

        unlockEngine = new LockScreenController(this, screenController);

        // If the engine can't start the activity finishes and no dialog controller is made, which
        // is why later uses of dialogController check for null.
        if (!unlockEngine.startLocker(getApplicationContext())) {
            finish();
        } else {
            ThemeInfo theme = ThemeManager.getInstance(getApplicationContext()).getCurrentTheme();
            if (theme != null) {
                // Same rule as in DismissActivity: immersive only for a rated current theme on a
                // KitKat-level device.
                immersiveMode = theme.isRated() && ScreenUtils.isKitKat;
            }
            int lockType = unlockEngine.lockType;
            dialogController = new LockDialogController();
            dialogController.activity = this;
            applyImmersiveFlags();
            // Asks the system to close open system dialogs, such as the notification shade, before
            // the lock shows.
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            themeName = LockerSetting.getInstance().getString("mThemeSelect", "com.ixrorix.zerolocker");
            // && binds tighter than ||, so the flag is cleared when mBgType is 1 on API below 17,
            // or when the engine exists and is not surface-view-only; for example mBgType 1 on API
            // 16 clears it even for a surface-view-only engine.
            if (LockerSetting.getInstance().getInt("mBgType", 4) == 1 && Build.VERSION.SDK_INT < 17
                    || unlockEngine != null && !unlockEngine.isSurfaceViewOnly()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
            statusDown = preference.getBoolean(getString(R.string.zero_locker_status_down_key), false);
            nextAlarm = Settings.System.getString(getContentResolver(),
                    Settings.System.NEXT_ALARM_FORMATTED);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Unless skipNextStart is set there are three paths: after onStop the released engine is
        // resumed; if mThemeSelect changed, the controller is reset, the engine released and
        // resumed, and themeName updated; otherwise only the surface view is prepared. Any failure
        // finishes the activity and skips unlockEngine.onStart.
        if (!skipNextStart) {
            overridePendingTransition(0, 0);
            ScreenMetrics.update(getApplicationContext());
            if (returningFromStop) {
                returningFromStop = false;
                if (!unlockEngine.resumeLocker(getApplicationContext())) {
                    finish();
                    return;
                }
            } else if (!LockerSetting.getInstance().getString("mThemeSelect", "com.ixrorix.zerolocker").equals(themeName)) {
                screenController.reset();
                unlockEngine.release();
                if (!unlockEngine.resumeLocker(getApplicationContext())) {
                    finish();
                    return;
                }
                themeName = LockerSetting.getInstance().getString("mThemeSelect", "com.ixrorix.zerolocker");
            } else {
                if (!unlockEngine.prepareSurfaceView()) {
                    finish();
                    return;
                }
            }
            unlockEngine.onStart();
        } else {
            skipNextStart = false;
        }
    }

    @Override
    protected void onResume() {
        uiHandler.postDelayed(hideStatusTask, 2000);
        super.onResume();
        // dialogController is null only when the engine failed to start in onCreate.
        if (dialogController != null) {
            dialogController.show();
        }
        unlockEngine.onResume();
        BatteryStatus.lockVisible = true;

        LockerSetting global = LockerSetting.getInstance();
        // Timeout bookkeeping, where 157 is only the fallback for a missing or unreadable setting:
        // a value below 15197 other than -1, such as 10000, is saved to mScreenTimeOut and left in
        // place; a larger value, such as 30000, or -1 is saved when it differs from the stored one
        // and the system timeout is then set to 15197; reading 157 or 15197 changes nothing.
        int oldTimeOut = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                157);
        if (oldTimeOut != 157 && oldTimeOut != 15197) {
            if (oldTimeOut < 15197 && oldTimeOut != -1) {
                global.setInt("mScreenTimeOut", oldTimeOut);
            } else {
                int savedTimeOut = global.getInt("mScreenTimeOut", 15001);
                if (savedTimeOut != oldTimeOut
                        && (oldTimeOut != 15197 || oldTimeOut == -1)) {
                    global.setInt("mScreenTimeOut", oldTimeOut);
                }
                Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT,
                        15197);
            }
        }
        LockScreenGate.suppress();
        if (helper != null) {
            helper.addView();
        }

        NavigationBarHelper.hideNavigationBar(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return unlockEngine.dispatchTouch(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        boolean noHook = false;
        boolean hooked = false;

        final int keyCode = event.getKeyCode();
        // Volume keys are consumed while the phone is idle; they may trigger the emergency unlock
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && AppUtils.isPhoneIdle(this)) {
            // Under type 2, holding back and then pressing a volume key unlocks: back going down
            // sets volumeDownHeld, and the volume ACTION_DOWN that follows sees it and calls
            // onUnlock.
            if (LockerSetting.getInstance().getInt("mEmergencyUnlockType", 0) == 2) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (volumeDownHeld) {
                        if (!destroyed) {
                            onUnlock(null);
                            hooked = true;
                        }
                    } else {
                        volumeUpHeld = true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    volumeUpHeld = false;
                }
            }
            // A volume key not used by the two-key unlock either unlocks on a long press under
            // type 1 or is handed to VolumeKeyRunnable on a new thread; either way it is marked
            // hooked and the method returns true without default dispatch.
            if (!hooked) {
                if (event.isLongPress()
                        && LockerSetting.getInstance().getInt("mEmergencyUnlockType", 0) == 1
                        && !destroyed) {
                    onUnlock(null);
                } else {
                    Thread th = new Thread(new VolumeKeyRunnable(this, event));
                    th.start();
                }
                hooked = true;
            }
        }
        if (!hooked) {
            // Back ACTION_UP is passed to the engine whatever the idle state.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (unlockEngine != null) {
                        unlockEngine.noOp();
                    }
                }
                if (AppUtils.isPhoneIdle(this)) {
                    if (LockerSetting.getInstance()
                            .getInt("mEmergencyUnlockType", 0) == 2) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (volumeUpHeld) {
                                if (!destroyed) {
                                    onUnlock(null);
                                }
                            } else {
                                volumeDownHeld = true;
                            }
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            volumeDownHeld = false;
                        }
                        // Back while the phone is idle always reaches the default dispatch, whose
                        // result is ignored, so true is returned.
                        noHook = true;
                    } else {
                        noHook = true;
                    }
                }
            }
            if (noHook) {
                super.dispatchKeyEvent(event);
            } else if (!isBlockedKey(event)) {
                result = super.dispatchKeyEvent(event);
            }
        }
        return result;
    }

    /**
     * Left empty so the back key never finishes the lock screen through the default behaviour.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public final void setLockFocus(boolean focus) {
        this.statusBarHidden = focus;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Collapse the status bar through reflection
        Object object = getSystemService("statusbar");
        // Only the first public method named collapse is invoked, with no arguments; a missing
        // service only skips this step, and a failing invoke is only logged.
        if (object != null) {
            Method[] methods = object.getClass().getMethods();
            for (int i = 0; i < methods.length; ++i) {
                if (methods[i].getName().compareTo("collapse") == 0) {
                    try {
                        methods[i].invoke(object, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        // Rebuilds the dialog if it was released and schedules its flag reset.
        if (statusBarHidden
                && dialogController != null) {
            dialogController.restore();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (helper != null) {
            helper.hide();
        }
        ScreenTimeoutHelper.applyScreenTimeout(this);
        unlockEngine.onPause();
        if (dialogController != null) {
            dialogController.pause();
        }
        LockScreenGate.resumeLockScreen(this);
    }

    @Override
    protected void onStop() {
        // Marks the lock as not visible; unless skipNextStart is set, it stops and releases the
        // engine and sets returningFromStop so the next onStart resumes it.
        super.onStop();
        BatteryStatus.lockVisible = false;
        if (!skipNextStart) {
            unlockEngine.onStop();
            ScreenTimeoutHelper.applyScreenTimeout(this);
            returningFromStop = true;
            screenController.reset();
            unlockEngine.release();
        }
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        sInstance = null;
        if (sPendingHandle != null) {
            LockScreenListener h = sPendingHandle;
        }
        super.onDestroy();
    }

    @Override
    public final void onUnlock(PageAction action) {
        // KeyguardControl gets code 5 first. An action of kind 6 keeps the lock up: the engine
        // gets event 109, password success, a reset and clearing of its pending action. Any other
        // non-null action is also dispatched as code 7; then, as with a null action, resources are
        // released and the activity finishes.
        unlockResult = action;
        unlocked = true;
        KeyguardControl.getInstance().dispatch(5, 0, unlockResult);
        if (unlockResult != null) {
            if (unlockResult.kind == 6) {
                unlockEngine.sendEvent(109);
                unlockEngine.widgetPasswordCheckSuccess();
                unlockEngine.reset();
                unlockEngine.clearPendingAction();
                return;
            } else {
                KeyguardControl.getInstance().dispatch(7, 0, unlockResult);
            }
        }
        BatteryStatus.lockVisible = false;
        LockerSetting.getInstance().getBoolean("is_use_system_lock", false);
        LockerSetting.getInstance().getBoolean("is_show_use_system_lock_tips", true);
        releaseResources();
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 2 is handled, and false is returned for every message, so the handler's own
        // handleMessage also runs.
        switch (msg.what) {
            case 2:
                releaseResources();
                finish();
                BatteryStatus.lockVisible = false;
                break;
        }
        return false;
    }

    @Override
    public final void onEvent() {
        // Posts instead of finishing directly, so teardown runs later on the handler's thread.
        handler.sendEmptyMessage(2);
    }

    @Override
    public final void onDismiss() {
        HomeKeyHelper.handleDismiss(this);
    }

    private void releaseResources() {
        // Helper, dialog, screen controller and engine are torn down, then BatteryStatus is reset
        // and the pending status task removed; later calls do nothing.
        if (!destroyed) {
            if (helper != null) helper.destroy();
            if (dialogController != null) dialogController.release();
            if (screenController != null) screenController.destroy();
            if (unlockEngine != null) unlockEngine.destroy();
            BatteryStatus.reset();
            uiHandler.removeCallbacks(hideStatusTask);
            destroyed = true;
        }
    }

    /**
     * For one specific product and model pair, or when the engine is missing or not
     * surface-view-only, the window goes back to the saved type if one exists. Otherwise it
     * becomes TYPE_SYSTEM_ALERT, and its former type is saved unless it already had that type.
     * LockDialog calls this from its constructor.
     */
    public final void applyWindowType(Window window) {
        final String product = Build.PRODUCT;
        final String model = Build.MODEL;
        if (product.equals("cdma_shadow") && model.equals("ME811")
                || this.unlockEngine == null || !this.unlockEngine.isSurfaceViewOnly()) {
            if (savedWindowType != -1) {
                window.setType(savedWindowType);
            }
        } else {
            int type = window.getAttributes().type;
            if (WindowManager.LayoutParams.TYPE_SYSTEM_ALERT != type) {
                savedWindowType = type;
            }
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    /**
     * Linear search of blockedKeyCodes; true on the first match.
     */
    private boolean isBlockedKey(KeyEvent event) {
        boolean blocked = false;
        int code = event.getKeyCode();
        for (int i = 0; i < blockedKeyCodes.length; ++i) {
            if (code == blockedKeyCodes[i]) {
                blocked = true;
                break;
            }
        }

        return blocked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch down outside fullscreen reapplies the bar flags, since plain immersive mode
        // is dropped once the user reveals the bars.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !fullScreen) {
            applyImmersiveFlags();
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("NewApi")
    private void applyImmersiveFlags() {
        if (fullScreen) {
            if (immersiveMode) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (immersiveMode) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

}
