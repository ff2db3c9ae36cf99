/*
 * Builds and tears down a full-screen overlay window that draws a cached lock-screen theme above
 * other apps. lockScreen registers receivers and observers, measures the screen, adds an optional
 * top overlay and the main container window, then loads the theme either at once (portrait) or
 * later through initThemeByOrientation. initTheme reuses a theme engine cached in ModuleRegistry
 * under the selected theme name, or creates and caches one, and rolls everything back if its view
 * cannot be attached. Unlock, dismiss-request and alarm callbacks all lead into exitLocker, which
 * dispatches to KeyguardControl, releases the theme and windows, and drops cached themes and
 * screen-off receivers when memory is tight or settings changed. The isShowing flag and
 * BatteryStatus.lockerActive decide which path each call takes.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Debug;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.callback.ScreenLockCallback;
import com.ixrorix.lockercore.screenlock.activity.DismissActivity;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.HomeKeyHelper;
import com.ixrorix.lockercore.screenlock.util.IntCallback;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;
import com.ixrorix.lockercore.screenlock.util.ScreenUtils;
import com.ixrorix.lockercore.screenlock.util.SettingsHelper;
import com.ixrorix.lockercore.screenlock.util.alarmclock.AlarmListener;
import com.ixrorix.lockercore.screenlock.util.alarmclock.AlarmReceiver;

public final class CacheLockScreenManager implements ScreenLockCallback,
		TouchListener, ViewCallback, AlarmListener, IntCallback {
	/**
	 * Content URIs watched by the observers: the settings URI is registered in the constructor,
	 * and the hide and show URIs are registered only while the locker is up, where they toggle
	 * statusView.
	 */
	public static final Uri SETTINGS_CHANGED_URI = Uri
			.parse("content://com.ixrorix.zerolocker.settings.changed");
	public static final Uri HIDE_STATUS_VIEW_URI = Uri
			.parse("content://com.ixrorix.zerolocker.hide.statusview");
	public static final Uri SHOW_STATUS_VIEW_URI = Uri
			.parse("content://com.ixrorix.zerolocker.show.statusview");
	Context context;
	/**
	 * Shared cache of theme engines keyed by theme name; initTheme looks engines up and registers
	 * them, and releaseScreenReceivers clears it.
	 */
	private ModuleRegistry themeController;

	private WindowManager windowManager;

	private CacheThemeEngine currentTheme = null;

	private BroadcastReceiver localeReceiver;
	private SettingsChangeObserver settingsObserver;

	private HideStatusViewObserver hideStatusObserver;
	private ShowStatusViewObserver showStatusObserver;
	/**
	 * Three receivers for ACTION_SCREEN_OFF, created once in lockScreen and kept across lock
	 * cycles until releaseScreenReceivers sets the array to null.
	 */
	private BroadcastReceiver[] screenOffReceivers;
	private ItemChangeListener screenStateHelper = null;
	private NewMainView mainView;
	private PageAction dismissCallback = null;
	/**
	 * Read from default shared preferences in lockScreen; when true, no top overlay window is
	 * added and statusView stays null.
	 */
	private boolean statusBarDown = false;

	private String themeName = "";

	/**
	 * Top overlay window, package-visible so the hide and show observers can change its
	 * visibility; each of them checks it for null first.
	 */
	ImageView statusView = null;

	private boolean fullScreen = false;
	/**
	 * Stored in portrait orientation; these defaults hold only until lockScreen reads
	 * ScreenMetrics.
	 */
	private int screenWidth = 480;
	private int screenHeight = 800;
	/**
	 * Height and top margin for the theme view, computed in lockScreen and used by initTheme, so
	 * lockScreen must run first.
	 */
	private int contentHeight;
	private int topOffset;

	/**
	 * 是否已经加载了锁屏上层
	 */
	boolean isShowing = false;

	/**
	 * Set by SettingsChangeObserver while the locker is showing; exitLocker then forces a release
	 * and clears it.
	 */
	boolean needRecycle;

	private SettingsHelper settingsHelper = null;

	private long startTime = 0L;
	private long stopTime = 0L;

	/**
	 * Registers the settings observer and the locale receiver right away; the hide and show
	 * observers are only created here and are registered later by lockScreen.
	 */
	public CacheLockScreenManager(Context context) {
		this.context = context;
		settingsHelper = SettingsHelper.getInstance(this.context.getApplicationContext());
		themeController = ModuleRegistry.instance();
		windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		mainView = new NewMainView(this.context);
		settingsObserver = new SettingsChangeObserver(this);
		this.context.getContentResolver().registerContentObserver(
				SETTINGS_CHANGED_URI, false, settingsObserver);
		hideStatusObserver = new HideStatusViewObserver(this);
		showStatusObserver = new ShowStatusViewObserver(this);
		localeReceiver = new LocaleChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		this.context.registerReceiver(localeReceiver, filter);

	}

	/**
	 * Returns false whenever the random theme is selected; otherwise true only if ThemeManager has
	 * a current theme whose isUpdated is true.
	 */
	public static boolean hasActiveTheme(Context c) {
		boolean hasTheme = false;
		String newStyle = "com.ixrorix.zerolocker.theme.random";
		String themeSelect = LockerSetting.getInstance().getString("mThemeSelect", "com.ixrorix.zerolocker");
		if (!newStyle.equals(themeSelect)) {
			ThemeInfo info = ThemeManager.getInstance(c.getApplicationContext())
					.getCurrentTheme();
			if (info != null && info.isUpdated()) {
				hasTheme = true;
			}
		}
		return hasTheme;
	}

	public final boolean isLockerShowing() {
		return isShowing;
	}

	/**
	 * Does nothing unless the locker is showing and attached; otherwise it re-runs onResume and
	 * hides the whole container while the phone is not idle.
	 */
	public final void refreshMainView() {
		if (isShowing && mainView.isAttached()) {
			onResume();
			boolean phoneIdle = AppUtils.isPhoneIdle(context);
			if (mainView != null) {
				mainView.setVisibility(phoneIdle ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Three cases: not showing but still attached returns at once; already showing only pauses the
	 * current theme; otherwise the overlay is built from scratch.
	 */
	public final void lockScreen() {
		Log.i("lifecycle", "CacheLockScreenManager.lockScreen");

		if (!this.isShowing && this.mainView.isAttached()) {
			return;
		}
		if (isShowing) {
			Log.i("lifecycle", "CacheLockScreenManager mIsShowingLockerView");
			onPause();
		} else {

			// The receivers are registered only once; releaseScreenReceivers sets the array back
			// to null, so a later call registers new ones.
			if (screenOffReceivers == null) {
				screenOffReceivers = new BroadcastReceiver[3];
				for (int i = 0; i < screenOffReceivers.length; i++) {
					screenOffReceivers[i] = new ScreenOffReceiver(this);
					context.registerReceiver(screenOffReceivers[i],
							new IntentFilter(Intent.ACTION_SCREEN_OFF));
				}
			}

			AlarmReceiver.setListener(CacheLockScreenManager.this);
			screenStateHelper = new ItemChangeListener(context);
			if (settingsHelper != null) {
				settingsHelper.start();
				settingsHelper.addListener(CacheLockScreenManager.this);
			}

			if (mainView != null) {
				mainView.setKeyListener(this);
			}

			context.getContentResolver().registerContentObserver(
					HIDE_STATUS_VIEW_URI, false, hideStatusObserver);
			context.getContentResolver().registerContentObserver(
					SHOW_STATUS_VIEW_URI, false, showStatusObserver);

			// Asks the system to close open system dialogs, such as the notification shade, before
			// the overlay is added.
			String closeSystemDialogs = "android.intent.action.CLOSE_SYSTEM_DIALOGS";
			Intent intent = new Intent(closeSystemDialogs);
			context.sendBroadcast(intent);
			ScreenMetrics.init(this.context);

			// Dimensions are always stored in portrait form, e.g. a real size of 1920x1080 gives
			// screenWidth 1080 and screenHeight 1920.
			if (ScreenMetrics.realWidth > ScreenMetrics.realHeight) {
				this.screenWidth = ScreenMetrics.realHeight;
				this.screenHeight = ScreenMetrics.realWidth;
			} else {
				this.screenWidth = ScreenMetrics.realWidth;
				this.screenHeight = ScreenMetrics.realHeight;
			}

			this.fullScreen = LockerSetting.getInstance().getBoolean("mIsFullScreen", false);

			this.statusBarDown = PreferenceManager
					.getDefaultSharedPreferences(context).getBoolean(
							context.getString(R.string.zero_locker_status_down_key),
							false);

			BatteryStatus.density = ScreenMetrics.density;
			BatteryStatus.screenHeightDp = ScreenMetrics.toDip(screenHeight);
			BatteryStatus.screenWidthDp = ScreenMetrics.toDip(screenWidth);

			boolean hideStatus = false;

			// hideStatus gives the theme the full window height with no black strips; it is chosen
			// for the built-in package theme or for a rated theme on KitKat.
			ThemeInfo themeInfo = ThemeManager.getInstance(context.getApplicationContext()).getCurrentTheme();
			if(themeInfo != null){
				String pkg = themeInfo.getPackageName();
				if("com.ixrorix.zerolocker".equals(pkg) || (themeInfo.isRated() && ScreenUtils.isKitKat)){
					hideStatus = true;
				}
			}
			
			// A separate, non-focusable window as tall as the top bar; because of NOT_TOUCH_MODAL,
			// touches outside it go to the windows behind.
			if (!statusBarDown) {
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
				params.format = PixelFormat.RGBA_8888;
				params.width = screenWidth;
				params.height = ScreenMetrics.topBarHeight;
				params.x = 0;
				params.y = 0;
				params.gravity = Gravity.TOP | Gravity.RIGHT;
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				statusView = new ImageView(context);
				windowManager.addView(statusView, params);
				Log.i("lifecycle", "add View 2");
			}

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.format = PixelFormat.RGBA_8888;

			params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
			// Uses the larger of the two heights, e.g. 1776 usable against 1920 real gives 1920,
			// so the window also spans the system bars.
			int height = ScreenMetrics.getScreenHeight();
			if (height < ScreenMetrics.getRealScreenHeight()) {
				height = ScreenMetrics.getRealScreenHeight();
			}

			params.height = height;

			params.y = 0;
			params.width = screenWidth;
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			// SHOW_WHEN_LOCKED and DISMISS_KEYGUARD let this window appear over the system
			// keyguard.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			
			params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			if (fullScreen) {
				params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LOW_PROFILE
						| 0x00000008;
			}
			// Example with hideStatus false and no full screen: height 1920, bottom bar 96 and top
			// bar 48 give contentHeight 1776 and topOffset 48; in full screen the top reservation
			// drops to 0.
			if(hideStatus){
				this.contentHeight = height;
				this.topOffset = 0;
			}else{
				int statusHeight = ScreenMetrics.getBottomBarHeight();
				int navHeight = fullScreen ? 0 : ScreenMetrics.topBarHeight;
				this.contentHeight = height - statusHeight - navHeight;
				this.topOffset = navHeight;
				
				// fill the reserved top and bottom areas with black
				if(navHeight > 0){
					View navView = new View(context);
					navView.setBackgroundColor(0xFF000000);
					FrameLayout.LayoutParams navLayParams = new FrameLayout.LayoutParams(screenWidth, navHeight, Gravity.TOP | Gravity.LEFT);
					mainView.addView(navView, navLayParams);
				}
				if(statusHeight > 0){
					// This local View shadows the statusView field, so the field still points at
					// the top overlay ImageView.
					View statusView = new View(context);
					statusView.setBackgroundColor(0xFF000000);
					FrameLayout.LayoutParams statusLayParams = new FrameLayout.LayoutParams(screenWidth, statusHeight, Gravity.TOP | Gravity.LEFT);
					// Pins the bottom strip to the last statusHeight pixels of the window, e.g.
					// 1920 - 96 = 1824.
					statusLayParams.topMargin = height - statusHeight;
					mainView.addView(statusView, statusLayParams);
				}
			}

			Log.i("lifecycle", "add View 3");
			windowManager.addView(mainView, params);
			// isShowing becomes true before the theme loads; initTheme sets it back to false if
			// loading fails.
			this.isShowing = true;
			// In portrait the theme loads now; in landscape mainView gets this object as its
			// callback, and initTheme runs later through initThemeByOrientation.
			if (ScreenMetrics.isPortrait(context)) {
				Log.i("lifecycle",
						"CacheLockScreenManager fromPortail();");
				Log.i("lifecycle",
						"CacheLockScreenManager startDismissActivity();");
				AppUtils.startDismissScreen(context);
				Log.i("lifecycle",
						"CacheLockScreenManager startDismissActivity();   end");

				initTheme();
			} else {
				Log.i("lifecycle",
						"CacheLockScreenManager fromLandscape();");
				mainView.setCallback(this);
			}

		}
	}
	
	/**
	 * Called back by mainView after the landscape path of lockScreen registers this object with
	 * it.
	 */
	@Override
	public final void initThemeByOrientation() {
		Log.i("lifecycle", "CacheLockScreenManager.initThemeByOrientation");
		initTheme();
	}

	/**
	 * A failure at either step (engine creation or view attachment) unregisters observers, removes
	 * the windows, clears currentTheme and isShowing, and resumes the LoadingViewManager view if
	 * one exists.
	 */
	private void initTheme() {
		Log.i("lifecycle", "CacheLockScreenManager.init");
		boolean viewReady = false;

		// 当前锁屏style
		Log.i("lifecycle", "CacheLockScreenManager.createTheme");
		themeName = LockerSetting.getInstance().getString("mThemeSelect", "com.ixrorix.zerolocker");
		currentTheme = themeController.lookup(themeName);
		if (currentTheme == null) {
			currentTheme = new CacheThemeEngine(context, ThemeManager.getInstance(context.getApplicationContext()).getCurrentTheme(), this);
			Log.i("lifecycle", "CacheLockScreenManager.onStart");
			// True exactly when the new engine is non-null and tryShow returns true; only then is
			// it cached under themeName.
			if (!(this.currentTheme == null ? true : !this.currentTheme.tryShow())) {
				themeController.register(themeName, this.currentTheme);
				viewReady = true;
			}
		} else {
			viewReady = true;
		}
		if (viewReady) {
			View subView = currentTheme.getRootLayout();
			// A root view that still has a parent counts as a failure; it is not moved into
			// mainView.
			if (subView != null && subView.getParent() == null) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						this.screenWidth, this.contentHeight, Gravity.TOP
								| Gravity.LEFT);
				layoutParams.topMargin = topOffset;
				mainView.addView(subView, layoutParams);
			} else {
				viewReady = false;
			}
		}
		if (!viewReady) {
			unregisterObservers();
			removeViews();
			currentTheme = null;
			this.isShowing = false;
			LoadingViewManager manager = LoadingViewManager
					.peekInstance();
			if (manager != null) {
				manager.resumeView();
			}
		} else {
			Log.i("lifecycle", "CacheLockScreenManager.onShow");
			if (currentTheme != null) {
				currentTheme.setThemeCallback(screenStateHelper);
				currentTheme.setupBackground();
			}
			// onResume schedules the theme's alarm; if the screen is already off, the theme is
			// paused again at once.
			onResume();
			PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			if (!powerManager.isScreenOn()) {
				onPause();
			}
		}
	}

	/**
	 * Undoes the registrations made in lockScreen, except for the screen-off receivers and the
	 * constructor's observers, which outlive a single lock.
	 */
	private void unregisterObservers() {
		AlarmReceiver.setListener(null);
		if (screenStateHelper != null) {
			screenStateHelper.release();
		}
		if (settingsHelper != null) {
			settingsHelper.removeListener(CacheLockScreenManager.this);
		}
		if (mainView != null) {
			mainView.setCallback(null);
			mainView.setKeyListener(null);
		}

		context.getContentResolver().unregisterContentObserver(
				hideStatusObserver);
		context.getContentResolver().unregisterContentObserver(
				showStatusObserver);
	}

	/**
	 * Marks the locker active, which onAlarm checks before a forced exit.
	 */
	private void onResume() {
		Log.i("lifecycle", "CacheLockScreenManager.onresume");
		BatteryStatus.lockerActive = true;
		// 锁屏状态为可调用状态
		if (currentTheme != null) {
			currentTheme.scheduleAlarm();
		}
	}

	private void onPause() {
		Log.i("lifecycle", "CacheLockScreenManager.onpause");
		if (currentTheme != null) {
			currentTheme.onPause();
		}
	}

	/**
	 * Each removal has its own try block, so a failure removing one window still lets the later
	 * removals run: the top overlay, then the main window, then its children.
	 */
	private void removeViews() {
		// 结束dismiss Activity
		DismissActivity.finishDismissActivity();
		try {
			if (windowManager != null && statusView != null) {
				Log.i("lifecycle", "remove view 2");
				windowManager.removeView(statusView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (windowManager != null && mainView != null) {
				Log.i("lifecycle", "remove view 3");
				windowManager.removeView(mainView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mainView != null) {
				mainView.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The forced path dispatches code 9 and only logs errors; the normal path clears
	 * LoadingViewManager.active and dispatches 5, then 7 only when an unlock action is present.
	 * After that the theme is cleared, paused and released, and its views are removed.
	 */
	private void exitLocker(boolean forceDismiss) {
		String msg = "悬浮层退出 地址" + toString();
		Log.d("lifecycle", msg);
		this.isShowing = false;
		BatteryStatus.lockerActive = false;
		unregisterObservers();

		if (forceDismiss) {
			try {
				KeyguardControl.getInstance().dispatch(9, 0,
						dismissCallback);
			} catch (Exception ex) {
				ex.printStackTrace();
				msg = "悬浮层强制退出 出错：" + ex.toString();
			}
		} else {
			LoadingViewManager.active = false;
			KeyguardControl.getInstance().dispatch(5, 0,
					dismissCallback);
			if (dismissCallback != null) {
				KeyguardControl.getInstance().dispatch(7, 0,
						dismissCallback);
			}
		}
		if (currentTheme != null) {
			currentTheme.clearPendingAction();
		}
		onPause();
		Log.i("lifecycle", "CacheLockScreenManager.onstop");
		if (currentTheme != null) {
			currentTheme.release();
		}
		removeViews();
		currentTheme = null;
		// 检查一下内存使用情况
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		android.os.Debug.MemoryInfo mi = new android.os.Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);
		int memoryClass = am.getMemoryClass();
		// 使用的内存量
		int usedMemory = mi.getTotalPss();
		int totalMemory = memoryClass * 1024;
		msg = "Used memory: " + usedMemory + "k, memory heap: " + totalMemory
				+ "k.";
		// Recycle when PSS is above 80% of the heap class, e.g. 60000k used of 64 * 1024 = 65536k
		// gives about 0.92.
		boolean really = usedMemory * 1.f / totalMemory > 0.8f;

		if (!really) {
			ActivityManager.MemoryInfo mi1 = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi1);
			msg = "Threshold: " + mi1.threshold + "k, availMem: " + mi1.availMem
					+ "k.";
			// If the heap check passes, also recycle when the system low-memory threshold is above
			// 80% of available memory.
			really = mi1.threshold * 1.f / mi1.availMem > 0.8f;

		}

		// Recycling drops the screen-off receivers and every cached theme engine, so the next
		// lockScreen and initTheme build them again.
		if (really || needRecycle) { // 强制释放当前所有主题资源
			msg = "recycle " + needRecycle;
			releaseScreenReceivers();
			needRecycle = false;
		}

		System.gc();

		AppUtils.isSystemPasswordSetPlaceholderKeyguard(context);
	}

	/**
	 * Setting the array to null makes the next lockScreen register new receivers; clearAll empties
	 * the theme cache even when no receivers were registered.
	 */
	public final void releaseScreenReceivers() {
		if (screenOffReceivers != null) {
			for (int i = 0; i < screenOffReceivers.length; i++) {
				if (screenOffReceivers[i] != null) {
					context.unregisterReceiver(screenOffReceivers[i]);
					screenOffReceivers[i] = null;
				}
			}
			screenOffReceivers = null;
		}
		themeController.clearAll();
	}

	/**
	 * The action is kept as dismissCallback and passed to KeyguardControl by exitLocker.
	 */
	@Override
	public final void onUnlock(PageAction action) {
		dismissCallback = action;
		exitLocker(false);
	}

	@Override
	public final void onDismiss() {
		HomeKeyHelper.goHome(context);
	}

	@Override
	public final boolean dispatchTouch(MotionEvent event) {

		return false;
	}

	/**
	 * Passes null, so exitLocker skips its third dispatch.
	 */
	@Override
	public final void onDismissRequest() {
		this.onUnlock(null);
	}

	/**
	 * 0 shows the container, 1 hides it, and any other value is ignored.
	 */
	@Override
	public final void onResult(int result) {
		switch (result) {
		case 0:
			if (mainView != null) {
				mainView.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (mainView != null) {
				mainView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Forces an exit only while showing and after onResume has marked the locker active.
	 */
	@Override
	public final void onAlarm() {
		if (this.isShowing && BatteryStatus.lockerActive) {
			exitLocker(true);
		}
	}

}
