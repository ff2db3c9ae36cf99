/*
 * Builds and runs a lock screen whose look comes from the current ThemeInfo, then routes
 * lifecycle, touch, timer, alarm and unlock events to it. The constructors register this
 * controller with the ItemChangeListener in four callback roles and find the lock and background
 * FrameLayouts. startLocker or resumeLocker calls setupLockView, which sets lockType to classic,
 * package or extended and fills the two layouts; a package theme becomes the GL type when its view
 * is a GLSurfaceView. lockType then decides how touches, the frame timer, reflective lifecycle
 * calls and release behave. Unlock requests go through onAction, a handler message and
 * activityCallback.onUnlock. destroy runs release once and clears the handler so timer callbacks
 * stop posting.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.activity.DismissActivity;
import com.ixrorix.lockercore.screenlock.callback.ScreenLockCallback;
import com.ixrorix.lockercore.screenlock.engine.CommandException;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingDataUtil;
import com.ixrorix.lockercore.screenlock.newcore.component.IntentInfo;
import com.ixrorix.lockercore.screenlock.newcore.component.ScreenRoot;
import com.ixrorix.lockercore.screenlock.newcore.component.TouchTrailView;
import com.ixrorix.lockercore.screenlock.newcore.component.UnlockerScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.engine.ComponentFactory;
import com.ixrorix.lockercore.screenlock.newcore.engine.DeviceStateListener;
import com.ixrorix.lockercore.screenlock.newcore.engine.DeviceStateMonitor;
import com.ixrorix.lockercore.screenlock.newcore.engine.ElementListener;
import com.ixrorix.lockercore.screenlock.newcore.engine.IntentHandler;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;
import com.ixrorix.lockercore.screenlock.newcore.engine.ThemeConfigLoader;
import com.ixrorix.lockercore.screenlock.newcore.engine.VariableEntry;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ResourceManager;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.DensityUtil;
import com.ixrorix.lockercore.screenlock.util.LockScreenGate;
import com.ixrorix.lockercore.screenlock.util.PluginInstaller;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;
import com.ixrorix.lockercore.screenlock.util.apk.ThemeApkManager;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * One instance serves every listener role it implements, so collaborators built in setupLockView
 * get this object back as their callback and all of their events land on the same state. lockType,
 * rootView and the view groups are shared by nearly every method below.
 */
public final class LockScreenController implements Handler.Callback, ResultCallback, DataCallback, FrameApplier, TaskCallback, FlipControllerListener, IntentHandler, ElementListener, DeviceStateListener {
    /** Indicates that current theme is a pre-defined classic lock screen. */
    private static final int CLASSIC = 2;
    /** Indicates that current theme comes from a normal apk package */
    private static final int PACKAGE = 1;
    /** Indicates that current theme is type of GLSurfaceView */
    private static final int EGL_GL = 3;
    /** Indicates that current theme is type newly defined style. */
    private static final int EXTENDED = 4;

    /**
     * Filled only for extended themes; it is set back to null when the config file fails to load,
     * and the screen variables then keep the values ScreenContext gave them.
     */
    private ThemeConfigLoader themeConfig;
    private AppWidgetHost widgetHost;

    /**
     * nextAlarmTime tries these SimpleDateFormat patterns in order when the device uses 12-hour
     * time, and the first one that parses wins. The patterns hold only a weekday and a time of
     * day, with no date.
     */
    private static final String[] timeFormats = {"E aah:mm", "E h:mm aa", "E aa h:mm",
            "aah:mm E", "h:mm aa E", "aa h:mm E"};
    /**
     * 24-hour counterparts of timeFormats, tried in the same first-match order.
     */
    private static final String[] timeFormats24h = {"E k:mm", "k:mm E"};

    public static final Uri forgoLockerUri = Uri.parse("content://com.ixrorix.zerolocker.swipepanel.provider/forgolocker");

    /**
     * Reloaded by every setupLockView call; prepareSurfaceView may replace it with ThemeManager's
     * current info.
     */
    ThemeInfo theme = null;
    private Activity activity = null;
    private View rootView = null;
    private ViewGroup lockViewGroup = null;
    private ViewGroup bgViewGroup = null;
    private ViewGroup mainLayout = null;
    private ItemChangeListener lockCallbacks = null;
    private SkinLayoutBuilder classicLock = null;
    private LabelConfig frameRate = null;
    Context context = null;
    private ScreenLockCallback activityCallback = null;
    private PageFlipController touchHandler = null;
    private boolean destroyed = false;
    /**
     * Chosen per theme in setupLockView and read afterwards by dispatchTouch, startFrameTimer,
     * dispatchLifecycle, onStop and release, so changing it outside those paths changes how all of
     * them behave.
     */
    public int lockType = CLASSIC;
    /**
     * Bitmap decoded by applyRandomBackground; release recycles it only after the views that show
     * it are removed.
     */
    Bitmap wallpaper = null;
    private Drawable wallpaperDrawable = null;
    ResourceLoader iconLoader = null;
    private boolean fullScreen = false;
    /**
     * Timer thread used only by classic themes; frameTimerId holds the id of the task added last,
     * so release can remove it.
     */
    private DelayedTaskThread frameTimer = null;
    private int frameTimerId = -1;
    /**
     * Built with this as its callback, so handleMessage runs on the looper of the thread that
     * created the controller. destroy sets it to null inside a synchronized block that pairs with
     * onTaskFired.
     */
    private Handler handler = new Handler(this);
    /**
     * 1 when the mIsTime24 setting is on (the default), otherwise 0. It is used as the classic
     * page index and passed to package views under the key istime24.
     */
    public int timeFormat24 = 0;
    /**
     * Refreshed from ScreenMetrics on every classic touch, so a change in status bar height takes
     * effect at the next event.
     */
    private int statusBarOffset = -1;
    private Animation slideAnimation = null;
    /**
     * Written by onAction and read when message 1 is handled. It can be null, and that null is
     * passed on to onUnlock.
     */
    private PageAction pendingAction = null;
    /**
     * Set when a theme reports itself as transparent.
     */
    private boolean hasAnimation = false;

    /**
     * Exists only for extended themes; every method that uses it checks for null except
     * onBatteryChanged.
     */
    private TouchTrailView lockComponent = null;
    /**
     * Created together with lockComponent, and release unregisters it in the same branch.
     */
    private DeviceStateMonitor componentHelper = null;
    /**
     * Root of a resource theme loaded by loadDexView. It is kept apart from rootView, so
     * reflective lifecycle calls, onResume and isSurfaceViewOnly never reach it.
     */
    private View dexRootView = null;
    private boolean visible = true;
    private FrameLayout layout;

    public int screenHeight;
    public int screenWidth;

    /**
     * @param myActivity
     * @param lockCallbacks
     */
    @SuppressWarnings("deprecation")
    public LockScreenController(Activity myActivity, ItemChangeListener lockCallbacks) {
        // The activity must implement ScreenLockCallback (the cast below throws otherwise) and
        // must contain R.id.mainlayout with lockview and bgview FrameLayout children.
        this.activity = myActivity;
        this.context = activity.getApplicationContext();
        this.lockCallbacks = lockCallbacks;
        this.activityCallback = (ScreenLockCallback) activity;
        // startLocker replaces this instance; resumeLocker keeps it.
        touchHandler = new PageFlipController(this);
        this.fullScreen = LockerSetting.getInstance().getBoolean("mIsFullScreen", false);
        // Registers this controller as controller, frame applier, data callback and result
        // callback, so those events from the listener come back here.
        this.lockCallbacks.setController(this);
        this.lockCallbacks.setFrameApplier((FrameApplier) this);
        this.lockCallbacks.setDataCallback((DataCallback) this);
        this.lockCallbacks.setResultCallback((ResultCallback) this);
        this.mainLayout = (FrameLayout) activity.findViewById(R.id.mainlayout);
        this.lockViewGroup = (FrameLayout) mainLayout.findViewById(R.id.lockview);
        this.bgViewGroup = (FrameLayout) mainLayout.findViewById(R.id.bgview);

        // Only this constructor initialises ScreenMetrics, and only while its height is still 0.
        // The other constructor reads the static fields as they already are.
        if (ScreenMetrics.screenHeight == 0) {
            ScreenMetrics.init(context);
        }

        screenHeight = ScreenMetrics.getScreenHeight();
        screenWidth = ScreenMetrics.getScreenWidth();

        // The setting defaults to true, so the 24-hour page index 1 is used unless the user turned
        // it off.
        if(LockerSetting.getInstance().getBoolean("mIsTime24", true)) {
            timeFormat24 = 1;
        } else {
            timeFormat24 = 0;
        }
    }

    /**
     * @param context
     * @param layout
     * @param myActivity
     * @param lockCallbacks
     */
    @SuppressWarnings("deprecation")
    public LockScreenController(Context context, FrameLayout layout, ScreenLockCallback myActivity, ItemChangeListener lockCallbacks) {
        // Used without an Activity: activity stays null, so setupLockView builds SkinLayoutBuilder
        // from the context and dispatchLifecycle(10) hands DismissActivity.sInstance to the theme
        // instead.
        this.lockCallbacks = lockCallbacks;
        this.activityCallback = myActivity;
        this.context = context;
        this.layout = layout;

        touchHandler = new PageFlipController(this);
        this.fullScreen = LockerSetting.getInstance().getBoolean("mIsFullScreen", false);
        this.lockCallbacks.setController(this);
        this.lockCallbacks.setFrameApplier((FrameApplier) this);
        this.lockCallbacks.setDataCallback((DataCallback) this);
        this.lockCallbacks.setResultCallback((ResultCallback) this);
        // The view lookups work as in the other constructor, but start from the supplied layout.
        this.mainLayout = (FrameLayout) layout.findViewById(R.id.mainlayout);
        this.lockViewGroup = (FrameLayout) mainLayout.findViewById(R.id.lockview);
        this.bgViewGroup = (FrameLayout) mainLayout.findViewById(R.id.bgview);

        screenHeight = ScreenMetrics.screenHeight;

        String lockHeight = "默认主题背景高度 " + screenHeight;

        screenWidth = ScreenMetrics.screenWidth;

        if(LockerSetting.getInstance().getBoolean("mIsTime24", true)) {
            timeFormat24 = 1;
        } else {
            timeFormat24 = 0;
        }
    }

	/**
	 * Starts the lock screen.
     * 启动解锁屏
	 *
	 * @param context the parent context.用于创建其他类的上下文
	 * @return true if the lock view was set up, false otherwise.
	 */
	public final boolean startLocker(Context context) {
        // The passed context replaces the stored one, and every later loader is created from it or
        // its application context.
        this.context = context;
		// A new touch handler is made before setupLockView so the classic SkinLayoutBuilder and
		// attachPages use this instance.
		touchHandler = new PageFlipController(this);

		// A false return or a CommandException both end with false before the frame timer starts,
		// so a theme that fails to build gets no timer task.
		try {
			if (!setupLockView()) {
				return false;
			}
		} catch (CommandException e) {
			return false;
		}

		startFrameTimer();

		return true;
	}

    /**
     * 恢复解锁屏
     * @param context
     * @return
     */
    public final boolean resumeLocker(Context context) {
        // Same steps as startLocker, except the existing touchHandler is kept instead of being
        // replaced.
        this.context = context;

        try {
            if (!setupLockView()) {
                return false;
            }
        } catch (CommandException e) {
            return false;
        }

        startFrameTimer();

        return true;
    }

	/**
	 * Makes the two groups visible again, because release hides them with GONE. It then builds the
	 * theme view by type and returns false when there is no theme or the chosen loader fails.
	 * Views are added to the existing groups without clearing them first, so callers pair each
	 * call with a release.
	 */
	private boolean setupLockView() throws CommandException {
        if (lockViewGroup != null) {
            lockViewGroup.setVisibility(View.VISIBLE);
        }

        if (bgViewGroup != null) {
            bgViewGroup.setVisibility(View.VISIBLE);
        }

        // Load the selected theme.
        theme = ThemeManager.getInstance(context.getApplicationContext()).getThemeInfo();
        // iconLoader is created before the null check, so release can call iconLoader.release even
        // after a failed setup.
        iconLoader = new ResourceLoader(context.getApplicationContext());

        // With no theme, lockType and both groups stay as they were and the caller gets false.
        if (theme == null) {
            return false;
        }
        // Find the theme and create its view.

        if (theme.isExtended()) { // extended theme
            lockType = EXTENDED;

            LockScreenResourceLoader loader = new LockScreenResourceLoader(context);
            ResourceManager resourceManager = new ResourceManager(loader);
            ComponentFactory componentFactory = new ComponentFactory(this, this);
            ScreenContext screenContext = new ScreenContext(context, resourceManager, componentFactory);
            screenContext.fullScreen = fullScreen;

            themeConfig = new ThemeConfigLoader();
            boolean result = themeConfig.load("Wp7.config");

            if (result == false) {
                themeConfig = null;
            } else {
                // Each config variable is applied by type. Only "string" and "number" are handled;
                // other types are ignored. A number like "12.5" is stored as 12.5, while a value
                // like "abc" throws NumberFormatException and is skipped.
                for(VariableEntry variable: (Collection<VariableEntry>) themeConfig.getVariables()) {
                    if (TextUtils.equals(variable.type, "string")) {
                        LockScreenResourceLoader.applyString(variable.name, screenContext.variables, variable.value);
                    } else if (TextUtils.equals(variable.type, "number")) {
                        try {
                            Double val = Double.parseDouble(variable.value);
                            LockScreenResourceLoader.applyNumber(variable.name, screenContext.variables, val);
                        } catch(NumberFormatException e) {
                        }
                    }
                }

                // Each task adds three values under its id, with the sub-names name, package and
                // class, so theme expressions can reach the target component.
                for(IntentInfo task : (Collection<IntentInfo>) themeConfig.getTasks()) {
                    LockScreenResourceLoader.applyValue(task.id, "name", screenContext.variables, task.name);
                    LockScreenResourceLoader.applyValue(task.id, "package", screenContext.variables, task.packageName);
                    LockScreenResourceLoader.applyValue(task.id, "class", screenContext.variables, task.className);
                }
            }

            // The variables are filled in before the root is constructed and loaded from this
            // ScreenContext.
            ScreenRoot root = new ScreenRoot(this.context, screenContext, this);
            root.load(theme.isPremium());

            this.lockComponent = new TouchTrailView(this.context.getApplicationContext(), root);
            this.componentHelper = new DeviceStateMonitor(this.context);
            this.componentHelper.setListener(this);
            this.lockViewGroup.addView(lockComponent);

            // A transparent extended theme sets hasAnimation, just as transparent package themes
            // do below.
            if (screenContext.transparent) {
                hasAnimation = true;
            }
        } else if (theme.isZip) { // theme packaged as an apk
            lockType = PACKAGE;

            if (theme.getPackageName().equals("com.ixrorix.zerolocker") || theme.getPackageName().equals("com.ixrorix.zerolocker")) {
                if (!setupRootView()) {
                    return false;
                }
            } else if (theme.isResourceTheme()) {
                if (!loadDexView()) {
                    return false;
                }
            } else {
                if(!loadPackageView(theme)) {
                    return false;
                }
            }

            if (theme.transparent) {
                hasAnimation = true;
            }

            // A background image is added when the test reduces to !isVisible || mBgType == 0.
            // These are exactly the cases that setupWallpaper's first branch does not cover.
            // mBgType defaults to 4 here too.
            ThemeInfo localTheme = theme;
            boolean bProportional = localTheme.isVisible;
            int nHashBackgound = LockerSetting.getInstance().getInt("mBgType", 4);

            if (!bProportional || (bProportional && (nHashBackgound == 0))) {
            	ImageView view = new ImageView(context);
            	view.setBackgroundDrawable(iconLoader.getDrawable("bg"));

                // The background is sized to the screen width and the full parent height, anchored
                // at the top-left.
                android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.FILL_PARENT);
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                view.setLayoutParams(layoutParams);
                bgViewGroup.addView(view);
            }
        } else {
            // Classic themes are laid out by SkinLayoutBuilder, which gets the touch handler and
            // this controller so page events come back here.
            lockType = CLASSIC;

            if (this.activity != null) {
                this.classicLock = new SkinLayoutBuilder(activity, this.mainLayout, this.lockViewGroup, this.bgViewGroup, this.lockCallbacks, this.touchHandler, this, this.iconLoader);
            } else {
                this.classicLock = new SkinLayoutBuilder(context, this.mainLayout, this.lockViewGroup, this.bgViewGroup, this.lockCallbacks, this.touchHandler, this, this.iconLoader);
            }

            // The 24-hour flag (0 or 1) picks which page the layout starts on.
            this.classicLock.setPageIndex(this.timeFormat24);

			this.classicLock.loadLayout(theme.isPremium());

            // Pages are attached only after loadLayout has created them.
            if (touchHandler != null) {
                touchHandler.attachPages();
            }
		}

		// Cleared so a later destroy runs release again for this setup.
		destroyed = false;

		return true;
	}
	
    /**
     * The background is added before the root view, so it sits beneath it in bgViewGroup. The
     * class named by the inner_theme_selected setting is loaded through this app's class loader
     * and must have a public constructor that takes a Context.
     */
    private boolean setupRootView() {
        setupWallpaper();
        try {
            String viewClass = LockerSetting.getInstance().getString("inner_theme_selected", "com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView");
            Class<?> rootClass = context.getClassLoader().loadClass(viewClass);
            Constructor<?> constructor = rootClass.getConstructor(new Class[] { Context.class });
            rootView = (View) constructor.newInstance(context);

            lockViewGroup.addView(rootView);
            return true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * The mBgType setting picks the background for themes that allow one. With a visible theme and
     * a non-zero type, the FadeBitmapView av is always created but is added only at the end of the
     * switch. Types 2 and 3 add an ImageView that a worker thread fills, type 4 paints av from a
     * random selection, and type 1 shows the static system wallpaper and returns early. Type 1
     * with a live wallpaper, and any other value, leave av empty.
     */
    private void setupWallpaper() {
    	
    	int nHashBackgound = LockerSetting.getInstance().getInt("mBgType", 4);

        if (theme.isVisible && nHashBackgound != 0) {

            FadeBitmapView av = new FadeBitmapView(context);
            av.setTag("WallPaperView");

            switch (nHashBackgound) {
            case 2:
                ImageView preview = new ImageView(context);
                bgViewGroup.addView(preview);

                new PreviewBackgroundThread(this, preview).start();
                break;
            case 3:
                ImageView imageView = new ImageView(context);
                bgViewGroup.addView(imageView);

                new ImageBackgroundThread(this, imageView).start();
                break;
            case 4:
            	applyRandomBackground(av);
                break;
            case 1:
                // With a static system wallpaper, that wallpaper is shown center-cropped and the
                // method returns, so av is not added. With a live wallpaper, the break adds the
                // empty av instead.
                if (!AppUtils.hasLiveWallpaper(context)) {
                    ImageView wallpaperView = new ImageView(context);
                    wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    wallpaperView.setImageDrawable(AppUtils.getWallpaperDrawable(context));

                    bgViewGroup.addView(wallpaperView);
                    return;
                }
                break;
            default:
                break;
            }

            android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.FILL_PARENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            av.setLayoutParams(layoutParams);
            bgViewGroup.addView(av);

        } else if (theme.isSpecialPackage() && nHashBackgound == 0) {

            ImageView preview = new ImageView(context);
            (new ThemeBackgroundThread(this, preview)).start();

            android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.FILL_PARENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            preview.setLayoutParams(layoutParams);
            bgViewGroup.addView(preview);
        }
    }
    
    /**
     * Picks one entry from the selected background list and decodes it into wallpaper. Each entry
     * is a three-character type followed by a source, so every entry must be at least three
     * characters long or substring throws.
     */
    private void applyRandomBackground(FadeBitmapView av) {
    	
    	ArrayList<String> listBg = SettingDataUtil.getSelectedBgList();
        int nCurPosition = 0;
        int size = listBg.size();
        Random rand = new Random();

        // With two or more entries, it draws again until the index differs from mLastBg. For
        // example, with size 3 and last 1, it keeps drawing until it gets 0 or 2. With one entry
        // the index stays 0.
        if (size > 1) {
        	// 取一个与上次不同的
            do {
                nCurPosition = rand.nextInt(size);
            } while (nCurPosition == LockerSetting.getInstance().getInt("mLastBg", 0));
        }

        // Stored even when the list is empty or has a single entry, so mLastBg then becomes 0.
        LockerSetting.getInstance().setInt("mLastBg", nCurPosition);

        // An empty list yields "000", which matches neither branch below, so no new bitmap is
        // decoded and the fallback drawable is used unless wallpaper was already set.
        String themeInfo = size > 0 ? listBg.get(nCurPosition) : "000";
        String typeInfo = themeInfo.substring(0, 3);
        String packageInfo = themeInfo.substring(3);

        Resources residoc = null;
        int nAdorIndex = 0;
        PackageManager manager = context.getPackageManager();

        try {
            // Type "501" takes a drawable from package resources. A source with the "~" prefix
            // shown names a drawable in the host package after the '~' (prefix~bg_3 gives bg_3).
            // Any other source names a package whose own "bg" drawable is used.
            if ("501".equals(typeInfo)) {
                if (packageInfo.startsWith("com.ixrorix.zerolocker.another~")) {
                    String imageName = "";

                    // Failures in the '~' case are swallowed, which leaves residoc null and the id
                    // 0 for decodeSampledResource.
                    try {
                        imageName = packageInfo.substring(packageInfo.indexOf("~") + 1);

                        residoc = manager.getResourcesForApplication("com.ixrorix.zerolocker");
                        nAdorIndex = residoc.getIdentifier(imageName, "drawable", "com.ixrorix.zerolocker");
                    } catch (Exception e) {
                    }
                } else {
                    residoc = manager.getResourcesForApplication(packageInfo);
                    nAdorIndex = residoc.getIdentifier("bg", "drawable", packageInfo);
                }

                // The decoded resource id, or for type "502" the file path, is recorded in
                // CacheThemeEngine.currentBgSource.
                wallpaper = AppUtils.decodeSampledResource(residoc, nAdorIndex);
                CacheThemeEngine.currentBgSource = nAdorIndex;
            } else if ("502".equals(typeInfo)) {
                wallpaper = AppUtils.decodeSampledFile(packageInfo);
                CacheThemeEngine.currentBgSource = packageInfo;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A decoded bitmap is wrapped in wallpaperDrawable so release can drop both. If nothing
        // was decoded, the app's own "bg" drawable is shown.
        if (wallpaper != null) {
            wallpaperDrawable = new BitmapDrawable(wallpaper);
            av.setBackgroundDrawable(wallpaperDrawable);
        } else {
            av.setBackgroundResource(DensityUtil.getDrawableId(context, "bg"));
        }
    }

    /**
     * Preloads the view of a GL surface theme.
     * @return true on success, false otherwise.
     */
    public final boolean prepareSurfaceView() {
        // Rebuilds a GL theme's view after onStop removed it: this runs only while lockType is the
        // GL type and rootView is null. It always inflates the theme package's "lockscreen"
        // layout, even for themes that loadPackageView would build by reflection, and sends no
        // onActivity call. It returns true when it has nothing to do.
        if (lockType == EGL_GL) {
            if (rootView == null) {
                theme = ThemeManager.getInstance(context).getCurrentInfo();

                if (theme != null && theme.isZip) {
                    try {
                        // INCLUDE_CODE with IGNORE_SECURITY gives a context that can load the
                        // other package's classes as well as its resources.
                        Context remoteContext = context.createPackageContext(theme.getPackageName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                        // getIdentifier returns 0 when the layout is missing; inflating id 0
                        // throws, and the catch below returns false.
                        int id = remoteContext.getResources().getIdentifier("lockscreen", "layout", theme.getPackageName());
                        rootView = LayoutInflater.from(remoteContext).inflate(id, null);

                        if (rootView != null && rootView instanceof SurfaceView) {
                            if (rootView instanceof GLSurfaceView) {
                                lockType = EGL_GL;
                            }
                            SurfaceView surfaceView = (SurfaceView) rootView;
                            surfaceView.setZOrderOnTop(true);
                        }
                        lockViewGroup.addView(rootView);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        System.gc();
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Builds a package theme's view. Themes of rank 2 or higher are constructed by reflection as
     * <package>.view.RootView(Context, Map), and lower ranks inflate the package's "lockscreen"
     * layout. If no view results, it falls back to loadDexViewFromFiles.
     */
    private boolean loadPackageView(ThemeInfo themeInfo) {
        setupWallpaper();
        try {
            Context remoteContext = context.createPackageContext(themeInfo.getPackageName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            if (themeInfo.getRank() >= 2) {
                StringBuilder viewClass = new StringBuilder(themeInfo.getPackageName());
                viewClass.append(".view.RootView");
                ClassLoader classLoader = remoteContext.getClassLoader();
                Class<?> rootClass = classLoader.loadClass(viewClass.toString());
                Constructor<?> constructor = rootClass.getDeclaredConstructor(Context.class, Map.class);

                // 设置所有数据值
                Map map = new HashMap();

                LockerSetting localSetting = LockerSetting.getInstance();
                map.put("isdisplaydate", localSetting.getBoolean("mIsDisplayDate", true));
                map.put("dateformat", localSetting.getString("mDateFormat", "default"));
                map.put("islocksound", localSetting.getBoolean("mIsLockSound", false));
                map.put("isunlocksound", localSetting.getBoolean("mIsPlaySound", false));
                map.put("isquake", localSetting.getBoolean("mIsQuake", true));
                // Passed as the integer 0 or 1, not as a Boolean.
                map.put("istime24", timeFormat24);
                map.put("call", BatteryStatus.callCount);
                map.put("sms", BatteryStatus.smsCount);
                map.put("batterystate", BatteryStatus.batteryState);
                map.put("batterylevel", BatteryStatus.batteryLevel);
                map.put("lockbg", localSetting.getInt("mBgType", 4));
                map.put("isfullscreen", localSetting.getBoolean("mIsFullScreen", false));
                map.put("isportrait", true);
                map.put("screenheight", ScreenMetrics.getScreenHeight());
                map.put("screenwidth", ScreenMetrics.screenWidth);
                map.put("statusbarheight", ScreenMetrics.statusBarHeight);
                map.put("navbarheight", ScreenMetrics.getNavBarHeight());
                map.put("isusenotifier", localSetting.getBoolean("mIsUseNotifier", true));
                map.put("isusenotifierapp", localSetting.getBoolean("mIsUseNotifierApp", false));
                map.put("isusenotifierschedual", localSetting.getBoolean("mIsUseNotifierSchedual", true));
                map.put("isusenotifiersmsphone", localSetting.getBoolean("mIsUseNotifierSmsPhone", true));
                map.put("apparchitecture", 13);
                map.put("notifierabtesttype", localSetting.getString("notifier_abtesttype", "a"));
                map.put("notifierupgradeuserisexistnotifier", localSetting.getBoolean("notifier_upgradeuser_exitst_notifier", false));

                rootView = (View) constructor.newInstance(remoteContext, map);
            } else {
                int id = remoteContext.getResources().getIdentifier("lockscreen", "layout", themeInfo.getPackageName());
                rootView = LayoutInflater.from(remoteContext).inflate(id, null);
            }

            // SurfaceView themes are drawn on top of the window, and GLSurfaceView themes switch
            // lockType, which changes how onStop and release treat them.
            if (rootView != null && rootView instanceof SurfaceView) {
                if (rootView instanceof GLSurfaceView) {
                    lockType = EGL_GL;
                }
                SurfaceView surfaceView = (SurfaceView) rootView;
                surfaceView.setZOrderOnTop(true);
            }

            // onActivity is sent before the view is added to the group. lockType is PACKAGE or the
            // GL type here, so the call goes through.
            dispatchLifecycle(10);

            lockViewGroup.addView(rootView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rootView == null) {
			return loadDexViewFromFiles(themeInfo);
		}

        // onLoaded runs only when this method produced the view itself, not when the fallback did.
        themeInfo.onLoaded();
        return true;
    }

    /**
     * Loads a resource theme's RootView straight from the theme's zip file, optimised into
     * ThemeApkManager.dexDir with the app's class loader as parent. The constructor must accept
     * (Context, Resources), and it gets the theme resources from ThemeManager. The view is stored
     * in dexRootView and is released only through removeAllViews.
     */
    @SuppressLint("NewApi")
    private boolean loadDexView() {
        try {
            DexClassLoader classLoader = new DexClassLoader(theme.getZipFilePath(),
                    ThemeApkManager.dexDir, null, context.getApplicationContext().getClassLoader());
            StringBuilder opClass = new StringBuilder(theme.getPackageName());
            opClass.append(".view.RootView");

            Class<?> rootClass = classLoader.loadClass(opClass.toString());
            Resources themeRes = ThemeManager.getInstance(context.getApplicationContext()).getThemeResources();
            Constructor<?> constructor = rootClass.getConstructor(new Class[] { Context.class, Resources.class});

            dexRootView = (View) constructor.newInstance(context.getApplicationContext(), themeRes);

            if (dexRootView == null) {
                return false;
            }

            lockViewGroup.addView(dexRootView);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("NewApi")
    private boolean loadDexViewFromFiles(ThemeInfo themeInfo) {
        PluginInstaller installer = new PluginInstaller(context.getApplicationContext());
        if (themeInfo.getColors().length == 0) {
            return false;
        }

        if (!installer.installDexPackage(themeInfo)) {
            return false;
        }

        try {
            // With the system class loader as parent, the theme code shares only framework classes
            // with this app, not the app's own classes.
            ClassLoader defaultClassLoader = ClassLoader.getSystemClassLoader();
            String minorPath = this.context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + themeInfo.getPackageName();
            String majorPath = this.context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + themeInfo.getPackageName()+"/dex/classes.zip";

            DexClassLoader classLoader = new DexClassLoader(majorPath, minorPath, null, defaultClassLoader);

            Class<?> rootClass = classLoader.loadClass(themeInfo.getSourceUrl());
            Constructor<?> constructor = rootClass.getConstructor(Context.class);
            Context remoteContext = context.createPackageContext(themeInfo.getPackageName(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            rootView = (View) constructor.newInstance(remoteContext);

            if (rootView == null) {
                return false;
            }

            if (rootView != null && rootView instanceof SurfaceView) {
                if (rootView instanceof GLSurfaceView) {
                    lockType = EGL_GL;
                }
                SurfaceView surfaceView = (SurfaceView) rootView;
                surfaceView.setZOrderOnTop(true);
            }

            lockViewGroup.addView(rootView);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

	/**
	 * Sets the refresh frequency used by the frame timer of the classic lock.
	 * @param rate the refresh frequency, can be null.
	 */
	public final void setFrameRate(LabelConfig rate) {
		// Read only when startFrameTimer adds a task, so it must be set before startLocker to take
		// effect. A null value gives a 1000 ms period, and size 25 gives 1000 / 25 = 40 ms; the
		// size must not be 0.
		frameRate = rate;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// The Bridging Part
	// ////////////////////////////////////////////////////////////////////////////////////
    private void dispatchLifecycle(int event) {
        // Calls a theme view's methods by reflection. Events 0 to 4 call onStart(Bundle), onStop,
        // onResume, onPause and onDestroy; 5 to 9 pass counters through onMonitor; 10 calls
        // onActivity. It acts only for PACKAGE or GL themes with a rootView, and missing methods
        // are swallowed, so a theme can implement any subset.
        Log.i("lifecycle", "go lock screen Manager: " + event);
        if (rootView == null) {
            return;
        }

        if (lockType == PACKAGE || lockType == EGL_GL) {
        	try {
        		switch (event) {
        		case 0:
        			Method onStart = rootView.getClass().getMethod("onStart", Bundle.class);
        			// Each start sends a settings bundle built fresh at that moment.
        			onStart.invoke(rootView, LockSettingsBundle.buildSettingsBundle());
        			break;
        		case 1:
        			Method onStop = rootView.getClass().getMethod("onStop");
        			onStop.invoke(rootView);
        			break;
        		case 2:
        			Method onResume = rootView.getClass().getMethod("onResume");
        			onResume.invoke(rootView);
        			break;
        		case 3:
        			Method onPause = rootView.getClass().getMethod("onPause");
        			onPause.invoke(rootView);
        			break;
        		case 4:
        			Method onDestroy = rootView.getClass().getMethod("onDestroy");
        			onDestroy.invoke(rootView);
        			break;
        		case 5:
        			sendMonitorEvent("call", BatteryStatus.callCount);
        			break;
        		case 6:
        			sendMonitorEvent("sms", BatteryStatus.smsCount);
        			break;
        		case 7:
        			sendMonitorEvent("batterystate", BatteryStatus.batteryState);
        			break;
        		case 8:
        			sendMonitorEvent("batterylevel", BatteryStatus.batteryLevel);
        			break;
        		case 9:
        			sendMonitorEvent("themepreview", BatteryStatus.themePreview);
        			break;
        		case 10:
        			Method setActivity = rootView.getClass().getMethod("onActivity", Activity.class);
        			// Without an activity, DismissActivity.sInstance is passed instead.
        			if (activity != null) {
                        setActivity.invoke(rootView, activity);
                    } else {
                        setActivity.invoke(rootView, DismissActivity.sInstance);
                    }
        			break;
				}
        	} catch (Exception e) {
            }

        }
    }

    /**
     * Sends one counter to the theme view's onMonitor(Bundle). For example, ("sms", 3) gives a
     * bundle with type "sms" and param 3. Failures are logged and ignored.
     */
    private void sendMonitorEvent(String event, int value) {
    	try {
    		Method onMonitor = rootView.getClass().getMethod("onMonitor", Bundle.class);
    		Bundle bundle = new Bundle();
            bundle.putString("type", event);
            bundle.putInt("param", value);

            onMonitor.invoke(rootView, bundle);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Kept between calls so the next onPause can cancel the alarm it scheduled earlier before
     * setting a new one.
     */
    AlarmManager alarmManager;
    PendingIntent alarmIntent;

    Handler messageHandler = new BackgroundImageHandler();

    /**
     * 锁屏所适配原生方法查找下一次闹钟时间
     * @return
     */
    private long nextAlarmTime(){
        // Reads the system's formatted next-alarm string. -333 means there is no alarm or the
        // string could not be parsed, and onPause checks for exactly that value. SimpleDateFormat
        // uses the default locale, so day names must match it.
        String nextAlarm = Settings.System.getString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
        long mill = -333L;
        if (TextUtils.isEmpty(nextAlarm)) {// 没有下一个闹钟
            mill = -333L;
        } else {// 有下一个闹钟
            boolean parsed = false;
            final boolean is24Hour = DateFormat.is24HourFormat(context);
            final Calendar nextAlarmCal = Calendar.getInstance();
            final Calendar alarmCal = Calendar.getInstance();

            if (is24Hour) {
                // Industry standard 24 hour format
                for (int i = 0; i < timeFormats24h.length; i++) {
                    try {
                        alarmCal.setTime(new SimpleDateFormat(timeFormats24h[i]).parse(nextAlarm));
                        parsed = true;
                        break;
                    } catch (ParseException e) {
                    }
                }
            } else {
                // 12 hour format
                for (int i = 0; i < timeFormats.length; i++) {
                    try {
                        alarmCal.setTime(new SimpleDateFormat(timeFormats[i]).parse(nextAlarm));
                        parsed = true;
                        break;
                    } catch (ParseException e) {
                    }
                }
            }

            if (!parsed) {// 格式解析错误，不可预知
                mill = -333L;
            } else {
                // Only the hour, minute and weekday are copied into the current time, with seconds
                // set to zero. A time already past moves one week ahead. For example, at Monday
                // 10:00 the string for Monday 08:30 gives Monday 08:30 a week later.
                final int[] fields = { Calendar.HOUR_OF_DAY,
                        Calendar.MINUTE, Calendar.DAY_OF_WEEK };
                for (int i : fields) {
                    nextAlarmCal.set(i, alarmCal.get(i));
                }
                nextAlarmCal.set(Calendar.SECOND, 0);

                if (nextAlarmCal.before(Calendar.getInstance())) {
                    nextAlarmCal.add(Calendar.DATE, 7);
                }
                String aaa = "看看成不成功：" + nextAlarmCal.toString();
                aaa = "nextAlarmCal.getTimeInMillis() : " + nextAlarmCal.getTimeInMillis();
                mill = nextAlarmCal.getTimeInMillis();
            }
        }
        return mill;
    }

    /**
     * Receives a what=0 message at the next alarm time from onPause; destroy removes that message
     * and then sets this field to null.
     */
    private Handler alarmHandler = new AlarmTimeoutHandler();

    /**
     * Widget listening starts only when mIsUsingWidget is on; event 0 then calls the theme view's
     * onStart.
     */
    public final void onStart() {
        if (widgetHost != null && LockerSetting.getInstance().getBoolean("mIsUsingWidget", false)) {
            widgetHost.startListening();
        }
        dispatchLifecycle(0);
    }

    /**
     * GL themes lose their view on every stop: after onStop, the view is removed, sent onDestroy
     * and set to null, so prepareSurfaceView has to rebuild it. Widget listening stops whatever
     * the setting is.
     */
    public final void onStop() {
        dispatchLifecycle(1);

        if (lockType == EGL_GL && rootView != null) {
            lockViewGroup.removeView(rootView);

            dispatchLifecycle(4);

            rootView = null;
        }
        if (widgetHost != null) {
            widgetHost.stopListening();
        }
    }

    /**
     * Resumes the lock screen content.
     * 恢复自定义解锁屏幕内容
     */
    public final void onResume() {
        // Only a package-style rootView is made visible and sent onResume; other theme types
        // ignore this call.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);

            dispatchLifecycle(2);
        }
    }

    /**
     * Resumes the content when the lock screen is displayed and schedules the next alarm.
     */
    public final void onPause() {
        // Runs the show-side steps: the frame timer resumes, the theme view gets onResume (event
        // 2), the extended view gets onShow, a broadcast goes out, and any loading view resumes.
        // After that, the next alarm is scheduled.
        if (frameTimer != null) {
            frameTimer.resumeTasks();
        }

        dispatchLifecycle(2);

        if (lockComponent != null) {
            lockComponent.onShow();
        }

        visible = true;

        context.sendBroadcast(new Intent("com.jb.locker.action.display.onpause"));

        final LoadingViewManager instance = LoadingViewManager.peekInstance();
        if (instance != null) {
            instance.resumeView();
        }

        // The delay is counted in whole seconds by integer division. An alarm 90.7 s away gives
        // value 90, so the system alarm is set for now plus 90 s.
        long NextAlarmTime = nextAlarmTime();

        if(NextAlarmTime != -333L){
            IntentFilter alarmChangedFilter = new IntentFilter();
            alarmChangedFilter.addAction("com.ixrorix.zerolocker.alarm");
            alarmChangedFilter.addAction("com.android.deskclock.ALARM_DONE");

            final Calendar nextAlarmCal = Calendar.getInstance();
            nextAlarmCal.setTimeInMillis(System.currentTimeMillis());
            long value = (NextAlarmTime - System.currentTimeMillis()) / 1000L;

            nextAlarmCal.add(Calendar.SECOND, (int) value);
            String addAlarmInfo = "add : " + (int)((NextAlarmTime - System.currentTimeMillis()) / 1000L);

            Intent clockReceiver = new Intent("com.ixrorix.zerolocker.alarm");
            // The extra "pass" is true only when the alarm is at least one whole second away.
            clockReceiver.putExtra("pass", value > 0L);
            // 取消已有的PendingIntent
            if(alarmManager != null && alarmIntent != null){
                alarmManager.cancel(alarmIntent);
            }

            // FLAG_CANCEL_CURRENT with request code 0 also replaces any matching PendingIntent
            // that still exists, for example one from an earlier controller.
            alarmIntent = PendingIntent.getBroadcast(context, 0, clockReceiver, PendingIntent.FLAG_CANCEL_CURRENT);

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP wakes the device to deliver the broadcast at that wall-clock time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmCal.getTimeInMillis(), alarmIntent);

            // A matching in-process message carries the seconds in arg1. removeMessages first
            // leaves only one pending message.
            Message msg = alarmHandler.obtainMessage();
            //arg1 传递秒数
            msg.arg1 = (int) value;
            msg.what = 0;

            alarmHandler.removeMessages(msg.what);
            alarmHandler.sendMessageDelayed(msg, NextAlarmTime - System.currentTimeMillis());
        }
    }

    /**
     * Pause the lock screen content.
     * 暂停自定义解锁屏幕内容
     */
    public final void onFlipFinishedHost() {

        // Hide-side steps that undo onPause: the frame timer pauses, the theme view gets onPause
        // (event 3), and the extended view gets onHide.
        if (frameTimer != null) {
            frameTimer.pause();
        }

        dispatchLifecycle(3);

        if (lockComponent != null) {
            lockComponent.onHide();
        }
    }

    /**
     * Tears down what setupLockView built, in this order: timer, extended view and monitor, touch
     * handler, theme view, background, classic layout, loader and bitmap. A theme view gets
     * onPause, onStop and onDestroy before it is removed. The wallpaper bitmap is recycled only
     * after the groups that show it have been cleared.
     */
    public final void release() {
        if (frameTimer != null) {
            frameTimer.quit();
            frameTimer.removeTask(frameTimerId);
            frameTimer = null;
        }

        if (lockComponent != null) {
            lockComponent.destroy();
            componentHelper.unregister();
        }

        if (touchHandler != null) {
            touchHandler.detachView();
            touchHandler = null;
        }

        if (lockViewGroup != null) {
            View wrapper = lockViewGroup;
            if (wrapper != null) {
                if (theme != null) {
                    if (theme.isZip) {
                        if (rootView != null) {
                            rootView.setVisibility(View.GONE);
                        }
                    }
                }
                wrapper.setVisibility(View.GONE);
            }

            if (rootView != null) {
                dispatchLifecycle(3);
                dispatchLifecycle(1);
                dispatchLifecycle(4);

                rootView.clearAnimation();
            }

            // Removes every child, including rootView, dexRootView and lockComponent, so the next
            // setupLockView starts from an empty group.
            lockViewGroup.removeAllViews();

            rootView = null;
        }

        if (bgViewGroup != null) {
            bgViewGroup.setVisibility(View.GONE);
            bgViewGroup.removeAllViews();
        }

        // Classic layouts release themselves. For other types except GL, onDestroy is dispatched
        // here; rootView is already null by this point, so dispatchLifecycle returns at once.
        if (lockType == CLASSIC && classicLock != null) {
            classicLock.release();
            classicLock = null;
        } else if (lockType != EGL_GL) {
            dispatchLifecycle(4);
        }

        iconLoader.release();

        if (wallpaper != null && !wallpaper.isRecycled()) {
            wallpaper.recycle();
            wallpaper = null;
        }

        if (wallpaperDrawable != null) {
            wallpaperDrawable = null;
        }
    }

    /**
     * Destroys the content, hide and remove the content from parent.
     * 销毁解锁屏幕内容
     */
    public final void destroy() {
        // The alarm message is dropped even when the controller is already destroyed. Everything
        // else runs only once per setup, because setupLockView clears the destroyed flag.
        if (this.alarmHandler != null) {
            this.alarmHandler.removeMessages(0);
            this.alarmHandler = null;
        }
        if (!destroyed) {
            LockScreenGate.enable();

            if (mainLayout != null) {
                mainLayout.setVisibility(View.GONE);
            }

            release();

            // Locks the same monitor as onTaskFired, so once handler is null, later timer ticks
            // post nothing. onAction checks handler without this lock.
            synchronized (this) {
                handler = null;
            }

            destroyed = true;
        }
    }

	/**
	 * Returns false only when a zip theme's rootView is a SurfaceView; every other case returns
	 * true. For example, a classic theme gives true and a zip theme with a GLSurfaceView root
	 * gives false.
	 */
	public final boolean isSurfaceViewOnly() {
		return theme == null || !theme.isZip || rootView == null || !(rootView instanceof SurfaceView);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// The Callback Part
	// ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void apply(int action) {
        // Maps single flag values to monitor events: 32 to batterylevel, 64 to sms, 256 to call,
        // 512 to batterystate and 2048 to themepreview. The match is exact, so a combined value
        // such as 96 is ignored.
        switch (action) {
        case 32:
            dispatchLifecycle(8);
            break;
        case 64:
            dispatchLifecycle(6);
            break;
        case 256:
            dispatchLifecycle(5);
            break;
        case 512:
            dispatchLifecycle(7);
            break;
        case 2048:
            dispatchLifecycle(9);
            break;
        }
    }

    @Override
    public final void reset(int action) {
    } // Do nothing

    public final void widgetPasswordCheckSuccess() { }

    /**
     * Only classic themes get touches; for the other three types it returns false and the event is
     * left to the caller. Unless full screen, y is shifted by the status bar height: a raw y of
     * 300 with a 72 px bar becomes 228.
     */
    public final boolean dispatchTouch(MotionEvent event) {

        boolean returnValue = false;

		if (lockType != PACKAGE && lockType != EGL_GL && lockType != EXTENDED && this.touchHandler != null) {
            statusBarOffset = ScreenMetrics.statusBarHeight;
            returnValue = this.touchHandler.handleTouch((int) event.getX(),
                    (int) event.getY() - (fullScreen ? 0 : statusBarOffset),
                    event.getAction());
        }

        return returnValue;
    }

	/**
	 * The timer thread is created once and reused, and each call adds one task. That task fires
	 * every 1000 / frameRate.size ms, or every 1000 ms when no rate is set.
	 */
	private void startFrameTimer() {
		if (lockType == CLASSIC) {
			if (frameTimer == null) {
				frameTimer = new DelayedTaskThread();
				frameTimer.start();
			}

			frameTimerId = frameTimer.addTask(this, 1000 / (frameRate != null ? frameRate.size : 1));
		}
	}

    /**
     * Called from the timer task. Type 1 posts message 0 to the handler so classic redraws happen
     * on the handler's thread, and other types are ignored. The lock guards against destroy
     * clearing the handler at the same moment.
     */
    @Override
    public final void onTaskFired(int type) {
        synchronized (this) {
        	if (handler != null) {
        	    switch (type) {
        	    case 1: handler.sendEmptyMessage(0); break;
        	    default: break;
        	    }
        	}
        }
    }

    /**
     * Message 0 redraws dirty classic items and logs a CommandException. Message 1 unlocks through
     * activityCallback with the stored pendingAction, on every branch. Returning true marks each
     * message as handled.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0: // For SkinLayoutBuilder
            try {
                if (classicLock != null) {
                    classicLock.invalidateDirtyItems();
                }
            } catch (CommandException e) {
                e.printStackTrace();
            }
            break;
        case 1:
            if (slideAnimation != null) {
                if (pendingAction != null && pendingAction.kind == 6) {
                    activityCallback.onUnlock(pendingAction);
                } else {
                    activityCallback.onUnlock(pendingAction);
                }
            } else {
                activityCallback.onUnlock(pendingAction);
            }
            break;
        default:
            break;
        }

        return true;
    }

    /**
     * The action is stored first and the unlock runs later on the handler's thread. A second call
     * before that message is handled overwrites pendingAction, so both queued messages unlock with
     * the newer action.
     */
    @Override
    public final void onAction(PageAction action) {
        pendingAction = action;
        if (handler != null) { // may be null if destroyed
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * BatteryStatus is updated and the listener notified only when it has progress reports
     * enabled.
     */
    @Override
    public final void onPageProgress(String id, int start, int end) {
        if (lockCallbacks != null) {
            if (lockCallbacks.isProgressEnabled()) {
                BatteryStatus.updateProgress(id, start, end);
                lockCallbacks.notifyProgress();
            }
        }
    }

    /**
     * Same gating as onPageProgress, using the release flag.
     */
    @Override
    public final void onPageRelease(String id, int start, int end) {
        if (lockCallbacks != null) {
            if (lockCallbacks.isReleaseEnabled()) {
                BatteryStatus.updateRelease(id, start, end);
                lockCallbacks.notifyRelease();
            }
        }
    }

    /**
     * obj must be a HashMap from names to non-null Integer priorities. Every entry is applied, and
     * notifyResult is called once, only if at least one updatePriority call returns true.
     */
    @Override
    public final void onResult(Object obj) {
        if (lockCallbacks != null) {
            if (lockCallbacks.isResultEnabled()) {
                if (obj != null) {
                    boolean priorityChanged = false;
                    @SuppressWarnings("unchecked")
                    HashMap<String, Integer> map = (HashMap<String, Integer>) obj;
                    Iterator<String> iterator = map.keySet().iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String name = iterator.next();
                            if (name != null) {
                                if (BatteryStatus.updatePriority(name, map.get(name).intValue())) {
                                    priorityChanged = true;
                                }
                            }
                        }

                        if (priorityChanged) {
                            lockCallbacks.notifyResult();
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the lock through the activity callback as soon as a page flip finishes.
     */
    @Override
    public final void onFlipFinished() {
        this.activityCallback.closeLock();
    }

	public static void noOp() { }

    /**
     * Posts an event code (a data code, or 108/109 screen on/off) to the event hub.
     */
    public final void sendEvent(int code) {
        // Posts an empty message with the code as what; it does nothing when the listener or its
        // handler is null.
        if (lockCallbacks != null && lockCallbacks.handler != null) {
            lockCallbacks.handler.sendEmptyMessage(code);
        }
    }

    /**
     * Intents without a "theme" extra are ignored. type picks the action: 0 gives none, 1 a named
     * action, 2 a component (class first, then package), 3 an Intent and 4 a PendingIntent. Types
     * 3 and 4 need the "shareIntent" bundle to be present. Any other type gives a null action.
     */
    @Override
    public final void onData(Object obj) {
        Intent intent = (Intent) obj;
        if (intent != null) {
            String theme = intent.getStringExtra("theme");
            if (theme != null) {
                PageAction action = null;
                switch (intent.getIntExtra("type", 0)) {
                case 0:
                    break;
                case 1:
                    String myAction = intent.getStringExtra("action");
                    action = new PageAction(myAction);
                    break;
                case 2:
                    String pkgName = intent.getStringExtra("pkgname");
                    String className = intent.getStringExtra("classname");
                    action = new PageAction(className, pkgName);
                    break;
                case 3: // intent
                    Bundle bundle = intent.getBundleExtra("shareIntent");
                    Intent myIntent = (Intent) bundle.get("shareIntent");
                    if (myIntent != null) {
                        action = new PageAction(myIntent);
                    }
                    break;
                case 4: // pendingIntent
                    Bundle bundle1 = intent.getBundleExtra("shareIntent");
                    PendingIntent myPendingIntent = (PendingIntent) bundle1.get("shareIntent");
                    if (myPendingIntent != null) {
                        action = new PageAction(myPendingIntent);
                    }
                    break;
                }

                // has_close defaults to true, which unlocks through onAction. When it is false,
                // the action goes to KeyguardControl instead and the lock stays up.
                if (!intent.getBooleanExtra("has_close", true)) {
                    KeyguardControl.getInstance().dispatch(7, 0, action);
                } else {
                    this.onAction(action);
                }
            }
        }
    }

    /**
     * Only an appname matching the fixed string (ignoring case) acts. It disables LockScreenGate
     * and unlocks with no pending action.
     */
    @Override
    public final void onResult2(Object obj) {
        Intent intent = (Intent) obj;
        if (intent != null) {
            String packageName = intent.getStringExtra("appname");
            String goSms = "gosms";
            if (packageName != null && packageName.equalsIgnoreCase(goSms)) {
                LockScreenGate.disable();
                this.onAction(null);
            }
        }
    }

    /**
     * Forwards the element to the extended view; other theme types have no lockComponent and
     * ignore it.
     */
    @Override
    public final void onElementAdded(UnlockerScreenElement element) {
        if (lockComponent != null) {
            lockComponent.notifyShown(element);
        }
    }

    @Override
    public final void onElementRemoved(UnlockerScreenElement element) {
        if (lockComponent != null) {
            lockComponent.notifyHidden(element);
        }
    }

    @Override
    public final void reset() {
    }

    /**
     * A null intent still unlocks, just with a null action.
     */
    @Override
    public final void handleIntent(Intent intent) {
        PageAction action = null;
        if (intent != null) {
            action = new PageAction(intent, (byte) 0);
        }

        this.onAction(action);
    }

	/**
	 * Every level change closes the lock; the new level is not used.
	 */
	@Override
	public final void onLevelChanged(int newLevel) {
		activityCallback.closeLock();
	}

	/**
	 * Forwards battery state to the extended view, which is the only theme type that has a
	 * lockComponent.
	 */
	@Override
	public final void onBatteryChanged(boolean lowBattery, boolean charging, int level) {
		lockComponent.onBatteryChanged(lowBattery, charging, level);
	}

	/**
	 * Drops the stored action, so a message 1 still queued unlocks with null.
	 */
	public final void clearPendingAction() {
		pendingAction = null;
	}
}
