/*
 * Builds and drives a themed lock screen. The constructor inflates a root layout holding a lock
 * container and a background container. tryShow then creates the theme view and the default
 * background loader, which setupBackground relies on, so tryShow must run first. setupBackground
 * picks the background source from the "mBgType" setting, starting loader threads that post their
 * decoded bitmaps to imageHandler. The theme view's lifecycle and monitor hooks are called by
 * reflection through dispatchLifecycle. Unlock requests from intents, data and results all go
 * through onAction, which posts message 1 to handler and ends in lockHost.onUnlock; release and
 * destroy undo the setup.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.activity.DismissActivity;
import com.ixrorix.lockercore.screenlock.component.BackgroundBitmapDrawable;
import com.ixrorix.lockercore.screenlock.callback.ScreenLockCallback;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingDataUtil;
import com.ixrorix.lockercore.screenlock.newcore.component.TouchTrailView;
import com.ixrorix.lockercore.screenlock.newcore.component.UnlockerScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.engine.DeviceStateMonitor;
import com.ixrorix.lockercore.screenlock.newcore.engine.ElementListener;
import com.ixrorix.lockercore.screenlock.newcore.engine.IntentHandler;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockEngineListener;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.DensityUtil;
import com.ixrorix.lockercore.screenlock.util.LockScreenGate;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public final class CacheThemeEngine
		implements
			Handler.Callback,
			Animation.AnimationListener,
			ResultCallback,
			DataCallback,
			FrameApplier,
			FlipControllerListener,
			IntentHandler,
			ElementListener,
			LockEngineListener
{
	/**
	 * Both are set to the screen size in the constructor, and bgWidth is the width given to every
	 * background view.
	 */
	public int bgHeight;
	public int bgWidth;
	private ThemeInfo theme = null;
	private View themeView = null;
	public static final Uri forgoLockerUri = Uri
			.parse("content://com.ixrorix.zerolocker.swipepanel.provider/forgolocker");

	private ViewGroup lockViewGroup = null;
	private ViewGroup bgViewGroup = null;
	private FrameLayout rootLayout;
	private ViewGroup mainLayout = null;

	private ItemChangeListener themeCallback = null;
	Context context = null;
	private ScreenLockCallback lockHost = null;
	private PageFlipController viewController = null;
	/**
	 * Uses this object as its callback, so message 1 runs handleMessage; destroy sets it to null
	 * to stop later posts.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Makes destroy run its teardown once; tryShow sets it back to false when it adds a theme
	 * view.
	 */
	private boolean released = false;
	/**
	 * Starts at 2, becomes 1 when a zip theme view is created, and becomes 3 when that view is a
	 * GLSurfaceView.
	 */
	public int renderMode = 2;
	/**
	 * Written by setWallpaper and by the loader threads, then read back when they build the view's
	 * drawable.
	 */
	Bitmap background = null;
	/**
	 * Static, so it is shared by every engine: it holds an Integer resource id for "501" entries
	 * and a file path for "502" entries and for the custom loaders.
	 */
	public static Object currentBgSource;
	private BackgroundBitmapDrawable backgroundDrawable = null;
	/**
	 * Created in tryShow; supplies the "bg" fallback drawable and is cleared in destroy.
	 */
	ResourceLoader defaultBgLoader = null;
	private SecurityManager securityGuard = null;
	private Animation slideAnimation = null;
	/**
	 * Set by onAction and handed to lockHost.onUnlock once the unlock goes ahead.
	 */
	private PageAction pendingAction = null;
	private boolean musicMode = false;
	private DeviceStateMonitor themeTask = null;
	private boolean paused = true;
	/**
	 * Bound to the looper of the thread that constructs the engine, so the loader threads' results
	 * are applied on that thread.
	 */
	Handler imageHandler = new BackgroundImageHandler();
	public CacheThemeEngine(Context context, ThemeInfo themeInfo,
			ScreenLockCallback unlockerHost)
	{
		Log.i("aug", "CacheTheme step 1");
		this.lockHost = unlockerHost;
		this.context = context;
		this.viewController = new PageFlipController(this);
		theme = themeInfo;
		Log.i("aug", "CacheTheme step 2");
		// The root is inflated without a parent, and the host gets it from getRootLayout; lockview
		// holds the theme view and bgview holds the background views.
		rootLayout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.main_2, null);
		mainLayout = (FrameLayout) rootLayout.findViewById(R.id.mainlayout);
		lockViewGroup = (FrameLayout) mainLayout.findViewById(R.id.lockview);
		bgViewGroup = (FrameLayout) mainLayout.findViewById(R.id.bgview);
		Log.i("aug", "CacheTheme step 3");
		bgHeight = ScreenMetrics.screenHeight;
		String heightLog = "\u9ed8\u8ba4\u4e3b\u9898\u80cc\u666f\u9ad8\u5ea6 " + bgHeight;
		bgWidth = ScreenMetrics.screenWidth;
	}

	public final boolean tryShow()
	{
		// Returns false without touching any view when there is no theme or the theme is not
		// updated.
		if (null == theme || false == theme.isUpdated())
		{
			return false;
		}

		if (lockViewGroup != null)
		{
			lockViewGroup.setVisibility(View.VISIBLE);
		}
		if (bgViewGroup != null)
		{
			bgViewGroup.setVisibility(View.VISIBLE);
		}

		// Uses the application context so the loader does not hold on to the lock screen's
		// context.
		Context host = context.getApplicationContext();
		this.defaultBgLoader = new ResourceLoader(host);

		boolean loaded = false;
		// Only zip themes produce a theme view; for any other theme, loaded stays false and no
		// lifecycle call is made.
		if (this.theme != null && this.theme.isZip)
		{
			renderMode = 1;
			themeView = LockViewFactory.createLockView(this.context,
					this.theme);

			if (themeView != null)
			{
				if (themeView instanceof SurfaceView)
				{
					if (themeView instanceof GLSurfaceView)
					{
						renderMode = 3;
					}
					((SurfaceView) themeView).setZOrderOnTop(true);
				}
				// Hands the theme view the dismiss activity through onActivity before the view is
				// attached.
				dispatchLifecycle(10);
				lockViewGroup.addView(themeView);
				loaded = true;

				if (this.theme.isLocal)
				{
					musicMode = true;
				}

				if (LockerSetting.getInstance().getBoolean("mIsMusicPlay",
						false) == true && !musicMode)
				{
					int currentMode = renderMode;
				}
				released = false;
			}
		}

		// onStart, with the settings bundle, is sent only when a theme view was actually added.
		if (loaded)
		{
			this.dispatchLifecycle(0);
		}
		return loaded;
	}

	public final void setThemeCallback(ItemChangeListener paramCallback)
	{
		this.themeCallback = paramCallback;
	}

	public final void setupBackground()
	{
		// mBgType defaults to 4, the random pick from the selected background list.
		int bgMode = LockerSetting.getInstance().getInt("mBgType", 4);

		// Example: for an invisible theme with mBgType 2, this branch is entered, the
		// special-package test fails and nothing is added here; the default "bg" view is then
		// inserted at the end of the method.
		if (!theme.isVisible || bgMode == 0)
		{
			if (theme.isSpecialPackage() && bgMode == 0)
			{
				ImageView background = new ImageView(context);
				// The view is laid out and added right after the thread starts, and the thread's
				// result reaches it through imageHandler.
				ThemeBgLoader bg = new ThemeBgLoader(this, background);
				bg.start();
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						bgWidth, LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.LEFT | Gravity.TOP;
				background.setLayoutParams(params);
				bgViewGroup.addView(background);
			}
		}
		else
		{
			FadeBitmapView wallpaperView = new FadeBitmapView(context);
			// The tag lets destroy find this view with findViewWithTag and recycle its bitmap.
			wallpaperView.setTag("WallPaperView");
			if (bgMode == 2)
			{
				ImageView background = new ImageView(context);
				// Added before its loader starts; the loader posts 2408 to imageHandler, which
				// sets the bitmap or the "bg" fallback on this view.
				bgViewGroup.addView(background);
				new CustomBgLoader(this, background).start();
			}
			else if (bgMode == 3)
			{
				ImageView background = new ImageView(context);
				bgViewGroup.addView(background);
				new GoLockBgLoader(this, background).start();
			}
			else if (bgMode == 4)
			{
				setWallpaper(wallpaperView);
			}
			else if (bgMode == 1)
			{
				// With a live wallpaper nothing is loaded here, and the empty FadeBitmapView is
				// still added below.
				if (AppUtils.hasLiveWallpaper(context))
				{
				}
				else
				{
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Drawable bgDrawable = AppUtils.getWallpaperDrawable(context);
					imageView.setImageDrawable(bgDrawable);
					bgViewGroup.addView(imageView);

					// This branch repeats the shared tail and then returns, so wallpaperView is
					// never added on top of the system wallpaper image.
					refreshVisibility();
					if (themeCallback != null)
					{
						this.themeCallback.setEngine(this);
						this.themeCallback.addFrameApplier((FrameApplier) this);
						this.themeCallback.setDataCallback(this);
						this.themeCallback.addResultCallback((ResultCallback) this);
					}
					// dispatch callback
					dispatchLifecycle(11);

					ThemeInfo tmpTheme = theme;
					int bgType = LockerSetting.getInstance().getInt("mBgType",
							4);

					if (!tmpTheme.isVisible
							|| (tmpTheme.isVisible && bgType == 0))
					{
						ImageView bgview = new ImageView(context);
						bgview.setBackgroundDrawable(defaultBgLoader
								.getDrawable("bg"));
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								bgWidth, LayoutParams.MATCH_PARENT);
						params.gravity = Gravity.LEFT | Gravity.TOP;
						bgview.setLayoutParams(params);
						bgViewGroup.addView(bgview);
					}

					return;
				}
			}
			// Width is bgWidth, height fills the parent, and the view is anchored at the top left.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					bgWidth, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			wallpaperView.setLayoutParams(params);
			bgViewGroup.addView(wallpaperView);
		}

		// Visibility is settled first, then the callbacks are registered, and onShow is sent last.
		refreshVisibility();
		if (themeCallback != null)
		{
			// Registers this engine in every role the callback uses; release removes each of them
			// again.
			this.themeCallback.setEngine(this);
			this.themeCallback.addFrameApplier((FrameApplier) this);
			this.themeCallback.setDataCallback(this);
			this.themeCallback.addResultCallback((ResultCallback) this);
		}
		// dispatch callback
		dispatchLifecycle(11);

		ThemeInfo tmpTheme = theme;
		int bgType = LockerSetting.getInstance().getInt("mBgType", 4);

		// Inserted at index 0, so FrameLayout draws it below every other child of bgViewGroup.
		if (!tmpTheme.isVisible || (tmpTheme.isVisible && bgType == 0))
		{
			ImageView bg = new ImageView(context);
			bg.setBackgroundDrawable(defaultBgLoader.getDrawable("bg"));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					bgWidth, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			bg.setLayoutParams(params);
			this.bgViewGroup.addView(bg, 0);
		}
	}

	public final void release()
	{
		// Detaching the listener stops onAnimationEnd from unlocking after the engine is released.
		if (slideAnimation != null)
		{
			slideAnimation.setAnimationListener(null);
			slideAnimation = null;
		}

		// Undoes the registrations made in setupBackground.
		if (themeCallback != null)
		{
			themeCallback.removeFrameApplier((FrameApplier) this);
			themeCallback.removeResultCallback((ResultCallback) this);
			themeCallback.setEngine(null);
			themeCallback.setDataCallback(null);
			themeCallback = null;
		}
		if (bgViewGroup != null)
		{
			bgViewGroup.removeAllViews();
		}

		if (background != null && !background.isRecycled())
		{
			background = null;
		}

		if (backgroundDrawable != null)
		{
			backgroundDrawable = null;
		}
		// Re-enables the gate that onResult2 disables.
		LockScreenGate.enable();
		// dispatch callback
		dispatchLifecycle(1);
	}

	public final void destroy()
	{
		if (!released)
		{
			// onDestroy must be sent while themeView is still set, since dispatchLifecycle returns
			// at once when it is null.
			this.dispatchLifecycle(4);

			FadeBitmapView wallpaperView = (FadeBitmapView) this.bgViewGroup
					.findViewWithTag("WallPaperView");
			if (wallpaperView != null)
			{
				wallpaperView.recycle();
			}

			if (themeTask != null)
			{
				themeTask.unregister();
			}

			if (this.viewController != null)
			{
				this.viewController.detachView();
				viewController = null;
			}

			if (themeView != null)
			{
				themeView.clearAnimation();
				themeView = null;
			}

			if (this.lockViewGroup != null)
			{
				this.lockViewGroup.removeAllViews();
			}
			if (defaultBgLoader != null)
			{
				defaultBgLoader.clear();
			}
			// Once handler is null, onAction stores the action but no longer posts message 1.
			synchronized (CacheThemeEngine.this)
			{
				handler = null;
			}
			released = true;
		}
	}

	/**
	 * Picks a random entry from the selected background list, avoiding a repeat of mLastBg when
	 * there is more than one. For example, with 3 entries and mLastBg 1, draws repeat until they
	 * give 0 or 2. With one entry the pick stays 0. An empty list gives type "000", the default
	 * background.
	 */
	private void setWallpaper(FadeBitmapView v)
	{
		int posId = 0;

		ArrayList<String> vec = SettingDataUtil.getSelectedBgList();
		int count = vec.size();
		Random random = new Random();
		if (count > 1)
		{
			posId = random.nextInt(count);
			while (posId == LockerSetting.getInstance().getInt("mLastBg", 0))
			{
				posId = random.nextInt(count);
			}
		}
		// Stores the pick so the next call avoids repeating it.
		LockerSetting.getInstance().setInt("mLastBg", posId);

		// each entry is a three-digit source type followed by a package name or a file path
		String item = count > 0 ? vec.get(posId) : "000";
		String type = item.substring(0, 3);
		String packageNameOrFile = item.substring(3);

		PackageManager packageManager = context.getPackageManager();
		try
		{
			Resources resources = null;

			// Example: "501com.ixrorix.zerolocker.another~sky" loads the drawable "sky" from
			// com.ixrorix.zerolocker, and "501" followed by any other package name loads that
			// package's drawable "bg".
			if ("501".equals(type))
			{
				int resId = 0;
				if (packageNameOrFile
						.startsWith("com.ixrorix.zerolocker.another~"))
				{
					try
					{
						String bgName = packageNameOrFile
								.substring(packageNameOrFile.indexOf("~") + 1);

						resources = packageManager
								.getResourcesForApplication("com.ixrorix.zerolocker");
						resId = resources.getIdentifier(bgName, "drawable",
								"com.ixrorix.zerolocker");
					}
					catch (Exception e)
					{}
				}
				else
				{
					resources = packageManager
							.getResourcesForApplication(packageNameOrFile);
					resId = resources.getIdentifier("bg", "drawable",
							packageNameOrFile);
				}

				background = AppUtils.decodeSampledResource(resources, resId);
				currentBgSource = Integer.valueOf(resId);
			}
			else if ("502".equals(type))
			{
				background = AppUtils.decodeSampledFile(packageNameOrFile);
				currentBgSource = packageNameOrFile;
			}
		}
		catch (PackageManager.NameNotFoundException e1)
		{

			e1.printStackTrace();
		}

		// The "000" type matches neither case and leaves background as it was, so a null or
		// recycled bitmap gives the "bg" resource instead.
		if (background == null || background.isRecycled())
		{
			v.setBackgroundResource(DensityUtil.getDrawableId(
					this.context, "bg"));
		}
		else
		{
			backgroundDrawable = new BackgroundBitmapDrawable(
					this.context.getResources(), background);
			v.setCurrentBitmap(background);
		}
	}

	/**
	 * Calls the matching lifecycle or monitor method of the theme view by
	 * reflection.
	 * 
	 * @param state
	 *            0 start, 1 stop, 2 resume, 3 pause, 4 destroy, 5 to 9
	 *            monitor updates, 10 activity, 11 show
	 */
	private void dispatchLifecycle(int state)
	{
		Log.i("lifecycle", "cache theme: " + state);
		// Without a theme view no hook is called, even the monitor states 5 to 9.
		if (themeView == null)
		{
			return;
		}

		// getMethod finds only public methods, so a theme view takes part by declaring public
		// onStart, onStop and similar methods; a missing method is just skipped.
		Class<? extends View> viewClass = themeView.getClass();
		switch (state)
		{
			case 0 :
				try
				{
					Method method = viewClass.getMethod("onStart",
							android.os.Bundle.class);
					// A fresh settings bundle is built on every start.
					method.invoke(themeView,
							LockSettingsBundle.buildSettingsBundle());
				}
				catch (Exception e)
				{
					e.toString();
				}
				break;

			case 4 :
				try
				{
					Method method = viewClass.getMethod("onDestroy");
					method.invoke(themeView);
				}
				catch (Exception e)
				{

				}
				break;

			case 1 :
				try
				{
					Method method = viewClass.getMethod("onStop");
					method.invoke(themeView);
				}
				catch (Exception e)
				{

				}
				break;

			case 3 :
				try
				{
					Method method = viewClass.getMethod("onPause");
					method.invoke(themeView);
				}
				catch (Exception e)
				{
				}
				break;

			case 2 :
				try
				{
					Method method = viewClass.getMethod("onResume");
					method.invoke(themeView);
				}
				catch (Exception e)
				{

				}
				break;

			// States 5 to 9 forward the matching BatteryStatus counter through sendMonitor.
			case 5 :
				this.sendMonitor("call", BatteryStatus.callCount);
				break;

			case 6 :
				this.sendMonitor("sms", BatteryStatus.smsCount);
				break;

			case 7 :
				sendMonitor("batterystate", BatteryStatus.batteryState);
				break;

			case 8 :
				sendMonitor("batterylevel", BatteryStatus.batteryLevel);
				break;

			case 9 :
				sendMonitor("themepreview", BatteryStatus.themePreview);
				break;

			case 10 :
				try
				{
					Method method = viewClass.getMethod("onActivity",
							android.app.Activity.class);
					method.invoke(themeView, DismissActivity.sInstance);
				}
				catch (Exception e)
				{
				}
				break;

			// The onShow(Bundle) form is preferred, and the no-argument form is tried only when
			// the Bundle form does not exist.
			case 11 :
				try
				{
					Method method = viewClass.getMethod("onShow",
							android.os.Bundle.class);
					method.invoke(themeView,
							LockSettingsBundle.buildSettingsBundle());
				}
				catch (NoSuchMethodException e1)
				{
					e1.toString();
					try
					{
						Method newMethod = viewClass.getMethod("onShow");
						newMethod.invoke(themeView);
					}
					catch (Exception e)
					{
						e.toString();
					}
				}
				catch (Exception e)
				{
					e.toString();
				}
			default :
				break;
		}
	}

	/**
	 * Example: state 8 calls onMonitor with a Bundle of type "batterylevel" and param
	 * BatteryStatus.batteryLevel; every caller has already checked that themeView is not null.
	 */
	private void sendMonitor(String type, int param)
	{
		try
		{
			Method method = themeView.getClass().getMethod("onMonitor",
					android.os.Bundle.class);
			Bundle b = new Bundle();
			b.putString("type", type);
			b.putInt("param", param);
			method.invoke(themeView, b);
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}

	AlarmManager alarmManager;
	PendingIntent alarmIntent;

	/**
	 * Sends onResume to the theme view, then arms an alarm broadcast and a timeout message for the
	 * next system alarm, if one is known.
	 */
	public final void scheduleAlarm()
	{
		dispatchLifecycle(2);
		paused = true;
		this.context.sendBroadcast(new Intent(
				"com.jb.locker.action.display.onpause"));
		LoadingViewManager inst = LoadingViewManager.peekInstance();
		if (inst != null)
		{
			inst.resumeView();
		}
		long alarmSeconds = getNextAlarmTime();
		// -333 is the value getNextAlarmTime returns when no alarm time is available.
		if (alarmSeconds != -333)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ixrorix.zerolocker.alarm");
			filter.addAction("com.android.deskclock.ALARM_DONE");
			Calendar alarm = Calendar.getInstance();
			alarm.setTimeInMillis(System.currentTimeMillis());
			// Integer division truncates, so an alarm 90.5 s away gives 90 and the broadcast is
			// set for 90 s from now.
			long secondsLeft = (alarmSeconds - System.currentTimeMillis()) / 1000;
			alarm.add(Calendar.SECOND, (int) secondsLeft);
			String addLog = "add : "
					+ (int) ((alarmSeconds - System.currentTimeMillis()) / 1000);
			Intent intent = new Intent("com.ixrorix.zerolocker.alarm");
			// "pass" is true only when the alarm is still in the future.
			intent.putExtra("pass", secondsLeft <= 0 ? false : true);
			// Cancels the broadcast armed by an earlier call, so only one stays pending.
			if (alarmManager != null && alarmIntent != null)
			{
				alarmManager.cancel(alarmIntent);
			}
			alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					alarm.getTimeInMillis(), alarmIntent);
			Message message = alarmHandler.obtainMessage();
			message.arg1 = (int) secondsLeft;
			message.what = 0;
			// Removes an earlier timeout so that repeated calls leave a single message 0 queued;
			// its delay is in milliseconds while arg1 holds seconds.
			alarmHandler.removeMessages(message.what);
			alarmHandler.sendMessageDelayed(message, alarmSeconds
					- System.currentTimeMillis());
		}
	}

	private long getNextAlarmTime()
	{
		String formatted = android.provider.Settings.System.getString(
				context.getContentResolver(),
				android.provider.Settings.System.NEXT_ALARM_FORMATTED);
		// Returns -333 when the system reports no next alarm.
		if (TextUtils.isEmpty(formatted))
		{
			return -333;
		}
		final boolean is24 = android.text.format.DateFormat
				.is24HourFormat(context);
		Calendar alarm = Calendar.getInstance();
		Calendar parsedTime = Calendar.getInstance();
		boolean parsed = false;
		// The patterns are tried in order in the default locale, and the first one that parses
		// wins.
		if (is24)
		{
			for (int i = 0; i < timeFormats24.length; i++)
			{
				try
				{
					parsedTime.setTime(new SimpleDateFormat(timeFormats24[i])
							.parse(formatted));
					parsed = true;
					break;
				}
				catch (ParseException e)
				{
				}
			}
		}
		else
		{
			for (int i = 0; i < timeFormats12.length; i++)
			{
				try
				{
					parsedTime.setTime(new SimpleDateFormat(timeFormats12[i])
							.parse(formatted));
					parsed = true;
					break;
				}
				catch (ParseException e)
				{
				}
			}
		}
		if (!parsed)
		{
			return -333;
		}

		// Only hour, minute and weekday are copied onto the current time, and seconds are zeroed.
		// Example: "Mon 7:30" in 24-hour mode, read at Monday 8:00, gives Monday 7:30, which is
		// already past, so the result is 7:30 the next Monday.
		for (int field : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE,
				Calendar.DAY_OF_WEEK})
		{
			alarm.set(field, parsedTime.get(field));
		}
		alarm.set(Calendar.SECOND, 0);
		if (alarm.before(Calendar.getInstance()))
		{
			alarm.add(Calendar.DATE, +7);
		}

		String end = "看看成不成功：" + alarm.toString();

		return alarm.getTimeInMillis();
	}

	/**
	 * Cover the am/pm marker and the weekday appearing before or after the time.
	 */
	private static final String[] timeFormats12 = {"E aah:mm", "E h:mm aa",
			"E aa h:mm", "aah:mm E", "h:mm aa E", "aa h:mm E"};
	private static final String[] timeFormats24 = {"E k:mm", "k:mm E"};
	public final void onPause()
	{
		dispatchLifecycle(3);
	}

	/**
	 * Receives the message 0 that scheduleAlarm queues for the alarm time.
	 */
	private Handler alarmHandler = new AlarmTimeoutHandler();

	@Override
	public final void apply(int type)
	{
		// Maps update flags to monitor states: 32 battery level, 64 sms, 256 call, 512 battery
		// state and 2048 theme preview; any other flag is ignored.
		switch (type)
		{
			case 32 :
				dispatchLifecycle(8);
				break;

			case 64 :
				dispatchLifecycle(6);
				break;

			case 256 :
				dispatchLifecycle(5);
				break;

			case 512 :
				dispatchLifecycle(7);
				break;

			case 2048 :
				dispatchLifecycle(9);
				break;

			default :
				break;
		}
	}

	@Override
	public final void onStateChanged(int type)
	{
		if (type != 108 && type == 109 && securityGuard != null)
		{
			refreshVisibility();
		}
	}

	/**
	 * If the flip controller has a view, the background is hidden and that view is shown;
	 * otherwise the lock container is shown, and with no controller nothing changes.
	 */
	private void refreshVisibility()
	{
		View view = null;
		if (viewController != null)
		{
			view = viewController.getView();
			if (view != null)
			{
				bgViewGroup.setVisibility(View.INVISIBLE);
			}
			else
			{
				view = lockViewGroup;
			}
		}
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// With a slide animation set, it is started on rootLayout unless one is already
			// running, and onAnimationEnd does the unlock; without one the unlock happens at once.
			case 1 :
				if (slideAnimation != null)
				{
					if (slideAnimation != null
							&& rootLayout.getAnimation() == null)
					{
						rootLayout.startAnimation(slideAnimation);
					}
				}
				else
				{
					lockHost.onUnlock(pendingAction);
				}
				break;

			default :
				break;
		}
		return true;
	}

	@Override
	public void onAction(PageAction action)
	{
		// The action is stored first, so the queued message and onAnimationEnd both unlock with
		// it.
		pendingAction = action;
		if (handler != null)
			handler.sendEmptyMessage(1);
	}

	@Override
	public final void onFlipFinished()
	{
		lockHost.closeLock();
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		lockHost.onUnlock(pendingAction);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onData(Object data)
	{
		// "theme" must be present, or the intent is ignored. "type" picks how the action is built:
		// 1 from "action", 2 from "pkgname" and "classname", 3 from an Intent and 4 from a
		// PendingIntent inside the "shareIntent" bundle, while any other type gives no action.
		Intent intent = (Intent) data;
		if (intent == null)
		{
			return;
		}
		String latestTheme = intent.getStringExtra("theme");
		String receiveLog = "onReceive theme=" + latestTheme;
		if (latestTheme == null)
		{
			return;
		}

		int type = intent.getIntExtra("type", 0);
		PageAction action = null;

		boolean isAnimation = intent.getBooleanExtra("has_close", true);

		switch (type)
		{
			case 0 :
				action = null;
				break;
			case 1 :
				String act = intent.getStringExtra("action");
				action = new PageAction(act);
				break;
			case 2 :
				String pack = intent.getStringExtra("pkgname");
				String clazz = intent.getStringExtra("classname");
				action = new PageAction(clazz, pack);
				break;
			case 3 :
				Bundle b = intent.getBundleExtra("shareIntent");
				Intent i = (Intent) b.get("shareIntent");
				if (i != null)
				{
					action = new PageAction(i);
				}
				else
				{
					action = null;
				}
				break;
			case 4 :
				Bundle b1 = intent.getBundleExtra("shareIntent");
				PendingIntent p = (PendingIntent) b1.get("shareIntent");
				if (p != null)
				{
					action = new PageAction(p);
				}
				else
				{
					action = null;
				}
				break;
			default :
				action = null;
		}
		// When "has_close" is false, the action goes straight to KeyguardControl and skips the
		// slide and onUnlock path.
		if (!isAnimation)
		{
			KeyguardControl.getInstance().dispatch(7, 0, action);
		}
		else
		{
			onAction(action);
		}
	}

	@Override
	public void onResult(Object result)
	{
		// The map's keys are strings and its values are Integers; each pair goes to
		// BatteryStatus.updatePriority, and notifyResult is sent once if any update reports true.
		if (themeCallback != null && themeCallback.isResultEnabled() && result != null)
		{
			boolean modified = false;
			HashMap values = (HashMap) result;

			Iterator keys = values.keySet().iterator();
			String key = null;
			if (keys != null)
			{
				while (keys.hasNext())
				{
					key = (String) keys.next();
					if (key != null)
					{
						int i = (int) (Integer) values.get(key);
						if (BatteryStatus.updatePriority(key, i))
						{
							modified = true;
						}
					}
				}
				if (modified)
				{
					themeCallback.notifyResult();
				}
			}
		}
	}

	@Override
	public void onResult2(Object intent)
	{
		Intent i = (Intent) intent;
		if (i != null)
		{
			String name = i.getStringExtra("appname");
			// "gosms", compared without regard to case, disables the lock screen gate and unlocks
			// with no action; release enables the gate again.
			if (name != null && name.equalsIgnoreCase("gosms"))
			{
				LockScreenGate.disable();
				onAction(null);
			}
		}
	}

	@Override
	public void onPageProgress(String key, int tag, int progress)
	{
		// Progress is recorded and announced only while the callback has progress enabled.
		if (themeCallback != null && themeCallback.isProgressEnabled())
		{
			BatteryStatus.updateProgress(key, tag, progress);
			themeCallback.notifyProgress();
		}
	}

	@Override
	public void onPageRelease(String key, int tag, int progress)
	{
		// Release values are recorded only while the callback has release enabled.
		if (themeCallback != null && themeCallback.isReleaseEnabled())
		{
			BatteryStatus.updateRelease(key, tag, progress);
			themeCallback.notifyRelease();
		}
	}

	public final void clearPendingAction()
	{
		this.pendingAction = null;
	}

	/**
	 * The layout inflated in the constructor, which the host attaches to its window.
	 */
	public final View getRootLayout()
	{
		return rootLayout;
	}

	@Override
	public void onElementAdded(UnlockerScreenElement element)
	{
		// Only a TouchTrailView theme is told about added or removed elements.
		if (themeView != null && themeView instanceof TouchTrailView)
		{
			((TouchTrailView) themeView).notifyShown(element);
		}
	}

	@Override
	public void onElementRemoved(UnlockerScreenElement element)
	{
		if (themeView != null && themeView instanceof TouchTrailView)
		{
			((TouchTrailView) themeView).notifyHidden(element);
		}
	}

	@Override
	public void reset()
	{
	}

	@Override
	public final void reset(int type)
	{
	}

	@Override
	public void handleIntent(Intent intent)
	{
		// A null intent unlocks with no action.
		PageAction action = (intent != null) ? new PageAction(intent, (byte) 0)
				: null;
		onAction(action);
	}

	@Override
	public void onLevelChanged(int level)
	{
		lockHost.closeLock();
	}

	@Override
	public void onBatteryChanged(boolean lowBattery, boolean charging, int level)
	{
		// Battery changes reach the theme only when it is a TouchTrailView.
		if (themeView != null && themeView instanceof TouchTrailView)
		{
			((TouchTrailView) themeView).onBatteryChanged(lowBattery, charging, level);
		}
	}

}
