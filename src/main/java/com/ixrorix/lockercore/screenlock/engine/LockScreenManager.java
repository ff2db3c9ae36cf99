/*
 * Builds, shows and tears down the lock screen as system windows. init or initFromLandscape reads
 * screen metrics and lock settings, then creates a NewMainView around an inflated content layout.
 * initTheme builds the theme listener and a LockScreenController inside that layout. layoutViews
 * adds an optional status-bar cover window plus the main window, with black bars around the
 * content. The handle methods pass lifecycle calls to the controller, while the interface
 * callbacks route touches, visibility changes, alarms and unlocks; unlock or alarm runs destroy,
 * which removes the windows and unregisters listeners so init can run again.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.activity.DismissActivity;
import com.ixrorix.lockercore.screenlock.callback.ScreenLockCallback;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.DensityUtil;
import com.ixrorix.lockercore.screenlock.util.HomeKeyHelper;
import com.ixrorix.lockercore.screenlock.util.IntCallback;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;
import com.ixrorix.lockercore.screenlock.util.ScreenUtils;
import com.ixrorix.lockercore.screenlock.util.SettingsHelper;
import com.ixrorix.lockercore.screenlock.util.alarmclock.AlarmListener;
import com.ixrorix.lockercore.screenlock.util.alarmclock.AlarmReceiver;

public final class LockScreenManager
        implements ScreenLockCallback,
        Listener, TouchListener, ViewCallback, AlarmListener,
        IntCallback
{
    private WindowManager windowManager;
    private ItemChangeListener themeManager = null;
    private LockScreenController lockViewController = null;
    private NewMainView mainView;
    private WindowManager.LayoutParams mainLayoutParams;
    /**
     * Last PageAction passed to onUnlock; onAlarm reuses it for its dispatch, so it may be null
     * there.
     */
    private PageAction dismissInfo = null;
    /**
     * Read from the default preferences; when it is false, layoutViews adds a separate cover
     * window over the status bar.
     */
    private boolean statusDownFlag = false;
    private LayoutInflater layoutInflater = null;
    /**
     * Status-bar cover window, created only when statusDownFlag is false; removeViews skips it
     * while it is null.
     */
    private ImageView coverView = null;
    private WindowManager.LayoutParams overlayLayoutParams;
    private boolean isFullScreen = false;
    private int screenWidth = 480;
    private int screenHeight = 800;

    private FrameLayout contentLayout;
    /**
     * Stops init and initFromLandscape from building twice; init and initThemeByOrientation set
     * it, and destroy clears it.
     */
    private boolean initialized = false;
    private Context context;
    /**
     * Shared settings watcher started in the constructor; this manager joins its listeners in
     * initTheme and leaves them in destroy.
     */
    private SettingsHelper lockStateMonitor = null;
    /**
     * Set by suppress() and cleared by removeViews; while it is set, initThemeByOrientation keeps
     * the controller resumed even with the screen off.
     */
    private boolean suppressed = false;
    private String themeName = "";
    private AudioManager audioManager = null;

    public LockScreenManager(Context context)
    {
        this.context = context;
        // Starts the settings watcher at construction, before any window exists.
        lockStateMonitor = SettingsHelper.getInstance(context.getApplicationContext());
        lockStateMonitor.start();
    }
    
    /** 初始化相关 */
    public final void init()
    {
        Log.i("lifecycle", "NewLockScreenManager.init");
        if (!initialized)
        {
            windowManager = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
            String str = "mWindowManager:" + windowManager;
            layoutInflater = LayoutInflater.from(context);
            ScreenMetrics.init(context);
            boolean flag;
            // Landscape metrics are swapped into portrait values: 1920x1080 yields a width of 1080
            // and a height of 1920.
            if (ScreenMetrics.widthPixels > ScreenMetrics.heightPixels)
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
            if (flag)
            {
                screenWidth = ScreenMetrics.heightPixels;
                screenHeight = ScreenMetrics.widthPixels;
            }
            else
            {
                screenWidth = ScreenMetrics.widthPixels;
                screenHeight = ScreenMetrics.heightPixels;
            }
            isFullScreen = LockerSetting.getInstance().getBoolean("mIsFullScreen", false);
            statusDownFlag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(
                            R.string.zero_locker_status_down_key), false);
            // Density and dp sizes are stored in static BatteryStatus fields for other classes to
            // read.
            BatteryStatus.density = ScreenMetrics.density;
            BatteryStatus.screenHeightDp = ScreenMetrics.pxToDip(screenHeight);
            BatteryStatus.screenWidthDp = ScreenMetrics.pxToDip(screenWidth);
            boolean bool = isFullScreen;
            mainView = new NewMainView(context);
            mainView.setKeyListener(this);
            contentLayout = (FrameLayout) layoutInflater.inflate(R.layout.main_1, null);
            // The theme has to start before layout; if it fails, no window is added.
            boolean isSuccess = initTheme(context);
            if (isSuccess)
                layoutViews();
            AlarmReceiver.setListener(this);
            // Set even after a theme failure, so init will not try again.
            initialized = true;

            if (!isSuccess)
            {
                DensityUtil.handleThemeError(context);
                // After a theme failure, LockResetRunnable clears the mIsUseLock setting 3000 ms
                // later.
                new Handler().postDelayed(new LockResetRunnable(this), 3000);
            }
        }
    }

    @SuppressLint("NewApi")
	private void layoutViews()
    {
        // Status bar height, used both for the cover window and for the top black bar.
        int mView = ScreenMetrics.statusBarHeight;
        int mBarTopHeight = 0;
        ThemeManager ins=ThemeManager.getInstance(context.getApplicationContext());
        ThemeInfo info=ins.getCurrentTheme();
        boolean mIsActive=(info!=null);
        // True for the package "com.ixrorix.zerolocker", or for a rated theme on KitKat. In that
        // case no black bars are added and the content fills the whole window.
        boolean bool1;
        if (mIsActive)
        {
            if (!"com.ixrorix.zerolocker".equals(info.getPackageName()))
            {
                if (!info.isRated() || !ScreenUtils.isKitKat)
                {
                    bool1=false;
                }
                else
                    bool1=true;;
            }
            else
                bool1=true;
        }
        else
            bool1=false;
            
        // Cover window the height of the status bar at the top; it takes no focus and is not
        // touch-modal, so touches outside it go to other windows.
        if (!statusDownFlag)
        {
            overlayLayoutParams = new WindowManager.LayoutParams();
            overlayLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            overlayLayoutParams.format = PixelFormat.RGBA_8888;
            overlayLayoutParams.width = screenWidth;
            overlayLayoutParams.height = mView;
            overlayLayoutParams.x = 0;
            overlayLayoutParams.y = 0;
            overlayLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            overlayLayoutParams.flags = 
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            overlayLayoutParams.screenOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            coverView = new ImageView(context);
            Log.i("lifecycle", "add View 4");
            windowManager.addView(coverView, overlayLayoutParams);
        }
        mainLayoutParams = new WindowManager.LayoutParams();
        mainLayoutParams.format = PixelFormat.RGBA_8888;
        mainLayoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        // Main window height is the larger of the display and screen heights; for example, 1776
        // and 1920 give 1920.
        int mHeight = ScreenMetrics.getDisplayHeight();
        if (mHeight < ScreenMetrics.getScreenHeight())
        {
            mHeight = ScreenMetrics.getScreenHeight();
        }
        mainLayoutParams.height = mHeight;
        mainLayoutParams.y = 0;
        mainLayoutParams.width = screenWidth;
        mainLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mainLayoutParams.screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mainLayoutParams.flags = 
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mainLayoutParams.screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mainLayoutParams.flags |= 0x1000000;
        if (isFullScreen)
        {
            mainLayoutParams.systemUiVisibility = 1293;
        }
        // Without full-window content, black views fill the top and bottom bar areas and the
        // content takes the rest. With height 1920, status bar 72, bottom bar 144 and fullscreen
        // off: the top bar covers 0 to 72, the content is 1704 high at margin 72, and the bottom
        // bar runs from 1776 to 1920.
        if (!bool1)
        {
            int mBarBottomHeigth = ScreenMetrics.getBottomBarHeight();
            // In fullscreen the top bar is left out, so the content starts at 0.
            if (isFullScreen)
            {
                mBarTopHeight = 0;
            }
            else
            {
                mBarTopHeight = mView;
            }
            int contentViewHeight = mHeight - mBarBottomHeigth - mBarTopHeight;
            if (mBarTopHeight > 0)
            {
                View localView = new View(context);
                localView.setBackgroundColor(0xFF000000);
                FrameLayout.LayoutParams barTopParams = new FrameLayout.LayoutParams(screenWidth,mBarTopHeight,Gravity.TOP | Gravity.LEFT);
                mainView.addView(localView, barTopParams);
            }
            if (mBarBottomHeigth > 0)
            {
                View localView = new View(context);
                localView.setBackgroundColor(0xFF000000);
                FrameLayout.LayoutParams barBottomParams = new FrameLayout.LayoutParams(screenWidth,mBarBottomHeigth,Gravity.TOP | Gravity.LEFT);
                barBottomParams.topMargin = (mHeight - mBarBottomHeigth);
                mainView.addView(localView, barBottomParams);
            }
            mHeight = contentViewHeight;
        }
        // When bool1 is true, mHeight is still the full window height and mBarTopHeight is 0, so
        // the content fills the window.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(screenWidth, mHeight, Gravity.TOP | Gravity.LEFT);
        contentParams.topMargin = (mBarTopHeight);
        mainView.addView(contentLayout, contentParams);
        Log.i("lifecycle", "add View 5");
        windowManager.addView(mainView, mainLayoutParams);
    }
    
    /** 初始化主题 */
    private boolean initTheme(Context packageContext)
    {
        Log.i("lifecycle", "NewLockScreenManager.initTheme");
        // Each call builds a new theme listener and controller that replace the earlier ones; the
        // controller renders into contentLayout, so that layout must exist first.
        themeManager = new ItemChangeListener(packageContext);
        themeManager.setListener(this);
        lockViewController = new LockScreenController(packageContext, contentLayout,
                this, themeManager);
        boolean isSuccess = lockViewController.startLocker(packageContext);
        // On failure the windows are removed and the caller handles the error; the broadcast and
        // listener registration are skipped.
        if (!isSuccess)
        {
            /** 如果主题初始化异常 */
            removeViews();
            return false;
        }
        // CLOSE_SYSTEM_DIALOGS asks the system to close open dialogs and panels, such as the
        // notification shade.
        Intent i = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        packageContext.sendBroadcast(i);
        // The default theme name is used when none has been saved.
        themeName = LockerSetting.getInstance().getString("mThemeSelect", "com.ixrorix.zerolocker");
        if (lockStateMonitor != null)
        {
            lockStateMonitor.addListener(this);
        }
        return true;
    }

    public final void handleStart()
    {
        Log.i("lifecycle", "NewLockScreenManager.onStart");
        if (lockViewController != null)
        {
            lockViewController.onStart();
        }
    }

    public final void handleResume()
    {
        Log.i("lifecycle", "NewLockScreenManager.onresume");
        // onAlarm checks this flag before it acts; destroy clears it.
        BatteryStatus.isResumed = true;
        if (lockViewController != null)
        {
            lockViewController.onResume();
        }
    }

    public final void handlePause()
    {
        Log.i("lifecycle", "NewLockScreenManager.onpause");
        if (lockViewController != null)
        {
            lockViewController.onPause();
        }
    }

    /** 移除view */
    private void removeViews()
    {
        // Runs on every removal, including the theme-failure path in initTheme.
        suppressed = false;
        DismissActivity.finishDismissActivity();
        // Each removal has its own try, so a failure such as a view that is not attached does not
        // stop the later steps.
        try
        {
            if ((windowManager != null) && (coverView != null))
            {
                Log.i("lifecycle", "remove view 4");
                windowManager.removeView(coverView);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if ((windowManager != null) && (mainView != null))
            {
                Log.i("lifecycle", "remove view 5");
                windowManager.removeView(mainView);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (mainView != null)
            {
                // Emptying mainView and dropping its callback detaches the content and bars from
                // this manager.
                mainView.removeAllViews();
                mainView.setCallback(null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void destroy()
    {
        // The controller is paused, stopped and destroyed before the windows go away. The theme
        // manager and listeners are released next, and initialized is cleared last so init can run
        // again.
        handlePause();
        Log.i("lifecycle", "NewLockScreenManager.onstop");
        if (lockViewController != null)
        {
            lockViewController.onStop();
        }
        Log.i("lifecycle", "NewLockScreenManager.onDestory");
        if (lockViewController != null)
        {
            lockViewController.destroy();
            lockViewController = null;
        }
        removeViews();
        if (themeManager != null)
        {
            themeManager.destroy();
            themeManager = null;
        }
        if (lockStateMonitor != null)
        {
            lockStateMonitor.removeListener(this);
        }
        AlarmReceiver.setListener(null);
        BatteryStatus.isResumed = false;
        initialized = false;
        AppUtils.isSystemPasswordSetPlaceholderKeyguard(context);
    }

    @Override
    public final void onEvent()
    {
    }

    @Override
    public final void onUnlock(final PageAction info)
    {
        dismissInfo = info;
        Log.d("lifecycle","悬浮层退出 地址" + toString());
        LoadingViewManager.active = false;
        // Event 5 is always dispatched, before the action kind is checked.
        KeyguardControl.getInstance().dispatch(5, 0, dismissInfo);
        
        int dealWay = 0;
        // A null action, such as the one from onDismissRequest, skips event 7 and goes straight to
        // teardown.
        if (dismissInfo != null)
        {
            dealWay = dismissInfo.kind;
            // Kind 6 keeps the lock screen up: the controller is notified and reset, and no
            // teardown runs.
            if (dealWay == 6)
            { // 如果是widget
                lockViewController.sendEvent(109);
                lockViewController.widgetPasswordCheckSuccess();
                lockViewController.reset();
                lockViewController.clearPendingAction();
                return;
            }

            KeyguardControl.getInstance().dispatch(7, 0, dismissInfo);
        }
        destroy();
        // destroy has already called removeViews; this second call repeats the removals, and any
        // failures are caught inside it.
        removeViews();
    }

    @Override
    public final void onDismiss()
    {
        HomeKeyHelper.goHome(context);
    }

    @Override
    public final boolean dispatchTouch(MotionEvent event)
    {
        // Returns false once destroy has cleared the controller, which leaves the touch unhandled.
        if (lockViewController != null)
        {
            return lockViewController.dispatchTouch(event);
        }
        return false;
    }

    @Override
    public final void onDismissRequest()
    {
        onUnlock(null);
    }

    public final boolean isInitialized()
    {
        return initialized;
    }

    @Override
    public final void onResult(int state)
    {
        // State 1 hides the main view and 0 shows it; other values are ignored.
        switch (state)
        {
            case 1:
                if (mainView != null)
                {
                    mainView.setVisibility(View.GONE);
                }
                break;
            case 0:
                if (mainView != null)
                {
                    mainView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public final void setMainVisible(boolean isVisible)
    {
        if (mainView != null)
        {
            mainView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public final void suppress()
    {
        suppressed = true;
    }

    public final boolean isSuppressed()
    {
        return suppressed;
    }

    @Override
	public final void onAlarm()
    {
        // Acts only while the lock screen is built and resumed.
        if ((initialized) && (BatteryStatus.isResumed))
        {
            /** 设置 alarm 退出离开悬浮层标志 */
            SharedPreferences sharedPreferences = context.getSharedPreferences("shared_name_alarm", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("shared_key_alarm", true);
            // commit writes synchronously, so the flag is stored before teardown starts.
            editor.commit();
            
            Log.d("lifecycle","悬浮层强制退出");
            // Any exception from the dispatch or removal is logged, and teardown still runs
            // through destroy.
            try
            {
                KeyguardControl.getInstance().dispatch(9, 0, dismissInfo);
                lockViewController.clearPendingAction();
                removeViews();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                String tip = "悬浮层强制退出 出错：" + e.toString();
            }
            destroy();
        }
    }

    /** 配置有改变时 */
    @Override
    public final void initThemeByOrientation()
    {
        Log.i("lifecycle", "NewLockScreenManager.initThemeByOrientation");

        // Reuses the current contentLayout; on failure it takes init's error path and leaves
        // initialized unchanged.
        if (!initTheme(context))
        {
            DensityUtil.handleThemeError(context);
            new Handler().postDelayed(new LockResetRunnable(this), 3000);
            return;
        }

        initialized = true;

        handleStart();
        handleResume();
        
        PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean bool1 = pManager.isScreenOn();
        // If the screen is off and the manager is not suppressed, the controller is paused again
        // right after resuming.
        if ((!suppressed) && (!bool1))
        {
            handlePause();
        }
    }

    public final void initFromLandscape()
    {
        Log.i("lifecycle", "NewLockScreenManager.initFromLandscape");
        // Same setup as init, but windows are laid out before any theme exists and initialized is
        // left false; the theme is added only when initThemeByOrientation runs, which also sets
        // the flag.
        if (initialized == false)
        {
            windowManager = (WindowManager)context.getSystemService(
                    Context.WINDOW_SERVICE);
            String str = "mWindowManager:" + windowManager;
            layoutInflater = LayoutInflater.from(context);
            ScreenMetrics.init(context);
            boolean flag;
            if (ScreenMetrics.widthPixels > ScreenMetrics.heightPixels)
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
            if (flag)
            {
                screenWidth = ScreenMetrics.heightPixels;
                screenHeight = ScreenMetrics.widthPixels;
            }
            else
            {
                screenWidth = ScreenMetrics.widthPixels;
                screenHeight = ScreenMetrics.heightPixels;
            }
            isFullScreen = LockerSetting.getInstance().getBoolean("mIsFullScreen", false);
            statusDownFlag = PreferenceManager.getDefaultSharedPreferences(
                    context).getBoolean(context.getString(
                            R.string.zero_locker_status_down_key), false);
            BatteryStatus.density = ScreenMetrics.density;
            BatteryStatus.screenHeightDp = ScreenMetrics.pxToDip(screenHeight);
            BatteryStatus.screenWidthDp = ScreenMetrics.pxToDip(screenWidth);
            
            mainView = new NewMainView(context);
            mainView.setKeyListener(this);
            // Also registers this manager as mainView's callback.
            mainView.setCallback(this);
            contentLayout = ((FrameLayout)this.layoutInflater.inflate(R.layout.main_1, null));
            layoutViews();
            AlarmReceiver.setListener(this);
        }

    }
}
