/*
 * setUp installs a skin theme APK from test resources as a package, selects it, starts the
 * keyguard service and turns the screen off, so each test begins with LockScreenManager's overlay
 * showing. Touch and key events go straight to the newest window's view, and the main looper is
 * idled after each one so posted work runs before the asserts. The tests cover the skin's text and
 * the drag from start point to end point, including a release short of the end and a start in the
 * lower part. They also cover back held with volume down as the emergency unlock.
 */
package com.ixrorix.lockercore.screenlock.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.component.TextComponent;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.service.KeyguardService;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * A classic skin theme (src/test/resources/themes/skin, built by aapt into skintheme.apk: an
 * assets/skin/lockscreen.xml with a text and an unlocker) shown by LockScreenManager and
 * LockScreenController from the keyguard service's screen-off handling.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenManagerTest {
    private static final String PKG = "com.example.skintheme";
    private Application app;
    private KeyguardControl control;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // getResource gives a URL on the test classpath; converting it through URI and File gives
        // the filesystem path recorded as the package's source.
        installTheme(app, PKG, new File(getClass().getResource("/themes/skintheme.apk").toURI()).getAbsolutePath());

        control = KeyguardControl.getInstance();
        // The singleton keeps its lock manager between tests, so it is cleared here and the
        // screen-off below builds a new one.
        managerField().set(control, null);
        KeyguardControl.setContext(app);
        LockerSetting.getInstance().setBoolean("mIsUseLock", true);
        LockerSetting.getInstance().setString("mThemeSelect", PKG);
        // Must succeed for the installed package, or there is no skin to show.
        assertTrue(ThemeManager.getInstance(app).setTheme(PKG));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example", "com.example.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
        // The screen-off is sent here, so every test begins already locked.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        control.dispatch(4, 0, null);
    }

    /** Installs the theme package at apk under pkg. */
    public static void installTheme(Application app, String pkg, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the same APK.
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public static Field managerField() throws Exception {
        Field f = KeyguardControl.class.getDeclaredField("mLockManager");
        f.setAccessible(true);
        return f;
    }

    private ViewGroup overlay() {
        // Reuses the window list helper from CacheLockScreenManagerTest.
        List<View> views = CacheLockScreenManagerTest.windows(app);
        // null when no window is attached, for example after an unlock removed the overlay.
        return views.isEmpty() ? null : (ViewGroup) views.get(views.size() - 1);
    }

    private void touch(View v, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the final 0 is the meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(View v, int action, int code) {
        // This constructor sets no repeat or long-press flag, and no key-up is sent, so back is
        // still held when volume down arrives.
        v.dispatchKeyEvent(new KeyEvent(action, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSkinShowsAndADragFromTheStartPointToTheEndPointUnlocks() throws Exception {
        assertTrue(managerField().get(control) instanceof LockScreenManager);
        assertTrue(control.isLocked());
        ViewGroup lock = (ViewGroup) overlay().findViewById(R.id.lockview);
        assertEquals("locked", ((TextComponent) lock.getChildAt(0)).getText().toString());

        // The skin's StartPoint is at (10,200) and its EndPoint at (240,200), both 60 wide.
        View main = overlay();
        // Let go short of the end point: the handle returns and the lock stays.
        touch(main, MotionEvent.ACTION_DOWN, 40, 230);
        // x 150 lies between the start point (10..70) and the end point (240..300), so the release
        // is short of the end.
        touch(main, MotionEvent.ACTION_MOVE, 150, 230);
        touch(main, MotionEvent.ACTION_UP, 150, 230);
        assertTrue(control.isLocked());

        touch(main, MotionEvent.ACTION_DOWN, 40, 230);
        touch(main, MotionEvent.ACTION_MOVE, 150, 230);
        // x 270 is inside the end point's 240..300, so releasing there unlocks.
        touch(main, MotionEvent.ACTION_MOVE, 270, 230);
        touch(main, MotionEvent.ACTION_UP, 270, 230);
        assertFalse(control.isLocked());
    }

    @Test
    public void aDragFromTheLowerPartOfTheStartPointUnlocks() throws Exception {
        // The skin sits below the status bar strip: skin y 250 (inside the StartPoint's 200..260)
        // is window y 250 + the status bar height.
        int y = 250 + ScreenMetrics.statusBarHeight;
        View main = overlay();
        touch(main, MotionEvent.ACTION_DOWN, 40, y);
        touch(main, MotionEvent.ACTION_MOVE, 150, y);
        touch(main, MotionEvent.ACTION_MOVE, 270, y);
        touch(main, MotionEvent.ACTION_UP, 270, y);
        assertFalse(control.isLocked());
    }

    @Test
    public void backHeldWithVolumeDownIsTheEmergencyUnlock() throws Exception {
        // Set after setUp has already locked, so this depends on the setting reaching the overlay
        // that is already showing.
        LockerSetting.getInstance().setInt("mEmergencyUnlockType", 2);
        View main = overlay();
        key(main, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back alone leaves the lock up.
        assertTrue(control.isLocked());
        key(main, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(control.isLocked());
    }
}
