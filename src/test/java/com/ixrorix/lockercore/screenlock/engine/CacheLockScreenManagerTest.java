/*
 * Each test starts the keyguard with the built-in theme, then drives it with broadcasts, delivered
 * by idling the main looper. Results are checked through the window manager shadow's view list
 * and, by reflection, the engine field. Screen off shows the cached overlay with its
 * FadeBitmapView wallpaper and theme root, and the theme's unlock broadcast removes every window.
 * A locale change drops the cached module at once, while a settings change made during the lock
 * takes effect only after unlock. A next alarm two minutes ahead closes the locker within three
 * minutes of looper time.
 */
package com.ixrorix.lockercore.screenlock.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.service.KeyguardService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The built-in theme's cached overlay (CacheLockScreenManager + CacheThemeEngine), from the
 * keyguard service's screen-off handling.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheLockScreenManagerTest {
    private static final String THEME = "com.ixrorix.zerolocker";
    private Application app;
    private KeyguardControl control;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        control = startKeyguard(app);
    }

    /** Lock on with the built-in theme, another app on top and the keyguard service started. */
    public static KeyguardControl startKeyguard(Application app) throws Exception {
        KeyguardControl control = KeyguardControl.getInstance();
        // The singleton outlives each test's application.
        engineField().set(control, null);
        KeyguardControl.setContext(app);
        LockerSetting.getInstance().setBoolean("mIsUseLock", true);
        LockerSetting.getInstance().setString("mSelectedBgList", "501" + THEME);
        // The shadow now reports a single running task whose top activity belongs to another
        // package.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example", "com.example.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        // Flags 0 and start id 1; the service starts last, so the lock setting, theme and task
        // list are already in place when it does.
        Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
        return control;
    }

    @After
    public void tearDown() {
        control.dispatch(4, 0, null);
    }

    /**
     * Opens the private mKeyguardEngine field, which startKeyguard clears and the first test
     * checks.
     */
    private static Field engineField() throws Exception {
        Field f = KeyguardControl.class.getDeclaredField("mKeyguardEngine");
        f.setAccessible(true);
        return f;
    }

    /**
     * sendBroadcast only queues delivery; idling the main looper runs the receivers before this
     * returns, so the next assertion sees their effect.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void unlock() {
        send(new Intent("com.ixrorix.zerolocker.unlock").putExtra("theme", THEME));
    }

    /**
     * The shadow's list of views added to the window manager; the tests here and in
     * LockScreenManagerTest treat its last entry as the newest window.
     */
    public static List<View> windows(Application app) {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void screenOffShowsTheThemeOnItsWallpaperAndAnUnlockBroadcastRemovesIt() throws Exception {
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(engineField().get(control) instanceof CacheLockScreenManager);
        assertTrue(control.isLocked());
        // The newest window is the locker overlay.
        ViewGroup overlay = (ViewGroup) windows(app).get(windows(app).size() - 1);
        ViewGroup bg = (ViewGroup) overlay.findViewById(R.id.bgview);
        ViewGroup lock = (ViewGroup) overlay.findViewById(R.id.lockview);
        assertTrue(bg.getChildAt(0) instanceof FadeBitmapView);
        assertEquals(Integer.valueOf(R.drawable.bg), CacheThemeEngine.currentBgSource);
        assertEquals("RootView", lock.getChildAt(0).getClass().getSimpleName());

        unlock();
        assertFalse(control.isLocked());
        assertTrue(windows(app).isEmpty());
    }

    @Test
    public void localeOrSettingsChangeDropsTheCachedEngine() throws Exception {
        // The registry is a singleton, so what it caches outlives a single lock and unlock cycle.
        ModuleRegistry cache = ModuleRegistry.instance();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // One full lock and unlock cycle leaves the theme's engine cached under its name.
        unlock();
        assertNotNull(cache.lookup(THEME));
        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertNull(cache.lookup(THEME));

        // While the locker shows, a settings change waits for the unlock.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // Notifies every observer registered on SETTINGS_CHANGED_URI; the following idle delivers
        // it.
        app.getContentResolver().notifyChange(CacheLockScreenManager.SETTINGS_CHANGED_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cache.lookup(THEME));
        unlock();
        assertNull(cache.lookup(THEME));
    }

    @Test
    public void theNextAlarmClosesTheLocker() {
        // The alarm string is a weekday plus 24-hour time ("k" runs 1..24), with the clock setting
        // at 24 to match; at 09:58:40 the alarm two minutes ahead reads as the weekday plus
        // "10:00".
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED,
                new SimpleDateFormat("E k:mm").format(new Date(System.currentTimeMillis() + 120000)));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(control.isLocked());
        // Advances looper time three minutes and runs what falls due; since the minutes are
        // truncated, the alarm is 61 to 120 seconds away (80 s in the 09:58:40 example), well
        // inside that.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.MINUTES);
        assertFalse(control.isLocked());
    }
}
