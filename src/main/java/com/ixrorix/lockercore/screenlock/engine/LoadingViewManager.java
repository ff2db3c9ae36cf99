/*
 * Shows a full-screen loading overlay window over the lock screen through a process-wide
 * singleton. show() builds window parameters from screen metrics and adds a LockerLoadingView
 * once, guarded by attached. The view reports back through LoadingListener: onAnimationEnd removes
 * the window and clears attached so a later show() can add it again, and onFadeInEnd broadcasts
 * the screen-lock action. The static active flag is raised in show() and lowered by
 * LockScreenManager.onUnlock.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;
import com.ixrorix.lockercore.screenlock.util.ScreenUtils;

public final class LoadingViewManager implements LoadingListener
{
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth = 480;
    private int screenHeight = 800;
    private LayoutInflater inflater = null;
    private boolean attached = false;
    private LockerLoadingView loadingView = null;
    private Context context;
    
	/**
	 * Process-wide flag that is set true on show and set false when the lock screen unlocks.
	 */
	public static boolean active = false;
    
	private static LoadingViewManager instance = null;
	/**
	 * Returns the singleton without creating it, so it stays null until getInstance has run.
	 */
	public static LoadingViewManager peekInstance()
	{
		return instance;
	}

    /**
     * Creates the singleton on first use; later calls return that first instance and ignore their
     * context.
     */
    public static LoadingViewManager getInstance(Context appContext)
    {
    	if(instance==null)
    		instance = new LoadingViewManager(appContext);
		return instance;
    }

    private LoadingViewManager(Context appContext)
    {
        context = appContext;
    }

	public final void show()
    {
        // attached stops a second window from being added until onAnimationEnd resets it.
        if (!attached)
        {
        	active = true;
        	Context ctx = context;
        	AppUtils.isEnabled();
        	AppUtils.startDismissScreen(context);
            attached = true;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            inflater = LayoutInflater.from(context);
            ScreenMetrics.init(context);
            // Landscape metrics are swapped so screenWidth is the shorter side: 1920x1080 gives a
            // width of 1080 and a height of 1920.
            boolean screenRotationFlag = ScreenMetrics.widthPixels > ScreenMetrics.heightPixels;
            if (screenRotationFlag)
            {// 旋转屏 ,屏幕宽度为高度
                screenWidth = ScreenMetrics.heightPixels;
                screenHeight = ScreenMetrics.widthPixels;
            }
            else
            {
                screenWidth = ScreenMetrics.widthPixels;
                screenHeight = ScreenMetrics.heightPixels;
            }
            BatteryStatus.density = ScreenMetrics.density;
            loadingView = new LockerLoadingView(context);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.format = PixelFormat.RGBA_8888;
            // Height is the larger of the display and screen heights; for example, 1776 and 1920
            // give 1920.
            int mHeightToFill = ScreenMetrics.getDisplayHeight();
            if (mHeightToFill < ScreenMetrics.getScreenHeight())
            {
            	mHeightToFill = ScreenMetrics.getScreenHeight();
            }
            
            // The height and y set here are overwritten further down; only those later values
            // reach addView.
            if (ScreenUtils.isKitKat)
            {
                layoutParams.height = mHeightToFill;
                String str = "看看cover 4.4系统的高度是" + layoutParams.height;
                layoutParams.y = 0;
            }
            else
            {
                layoutParams.height = mHeightToFill - ScreenMetrics.getBottomBarHeight() - ScreenMetrics.statusBarHeight;
                layoutParams.y = ScreenMetrics.statusBarHeight;
            }
            layoutParams.width = screenWidth;
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            layoutParams.flags |= 0x1000000;
            layoutParams.systemUiVisibility = 9;
            // Final height is the full fill height on KitKat, otherwise that height minus only the
            // bottom bar, with y pinned to 0; for example, 1920 minus 96 gives 1824.
            if (ScreenUtils.isKitKat)
            {
                layoutParams.height = mHeightToFill;
            }
            else
            {
                layoutParams.height = mHeightToFill - ScreenMetrics.getBottomBarHeight();
            }
            layoutParams.y = 0;
            layoutParams.flags |= 0x4000000;
            layoutParams.flags |= 0x8000000;
            // Registers this manager to receive the view's fade-in and animation-end events.
            loadingView.setCallback(this);
            Log.i("wm", "add View 6");
            windowManager.addView(loadingView, layoutParams);
        }
    }
    
    public void resumeView()
    {
    	// Does nothing unless a window is attached and has not been torn down yet.
    	if (!attached || windowManager == null)
        {
            return;
        }
        if (loadingView != null)
            loadingView.refresh();
    }

    @Override
    public void onAnimationEnd()
    {
        // Removes the window and drops its references; attached is cleared even when nothing was
        // removed, which re-enables show().
        if (windowManager != null && loadingView != null)
        {
            Log.i("wm", "remove view 6");
            windowManager.removeView(loadingView);
            loadingView.clearAnimation();
            loadingView = null;
            windowManager = null;
            
        }

        attached = false;
        
    }

    @Override
    public void onFadeInEnd()
    {
    	// Broadcasts the lock action once the loading view has finished fading in.
    	Intent intent = new Intent("com.ixrorix.zerolocker.intent.action.SCREEN_LOCK");
        context.sendBroadcast(intent);
    }

	Handler handler = new Handler();
}
