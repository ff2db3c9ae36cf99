/*
 * Drives theme changes end to end on Robolectric. LockerThemeApplyService stores a theme in the
 * LockerSetting singleton. A started KeyguardService then locks on a screen-off broadcast, and the
 * newest window is the lock view that a drag has to unlock. The removal tests pass
 * ACTION_PACKAGE_REMOVED intents straight to KeyguardReceiver and check which theme the setting
 * falls back to and which files are deleted. LockerSetting and KeyguardControl are singletons, so
 * setUp switches locking on again before each test.
 */
package com.ixrorix.lockercore.screenlock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.engine.CacheLockScreenManagerTest;
import com.ixrorix.lockercore.screenlock.engine.LockScreenManagerTest;
import com.ixrorix.lockercore.screenlock.component.TextComponent;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingDataUtil;
import com.ixrorix.lockercore.screenlock.newcore.component.BaseScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.component.TouchTrailView;
import com.ixrorix.lockercore.screenlock.newcore.engine.RenderThread;
import com.ixrorix.lockercore.screenlock.util.apk.ThemeApkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

/**
 * Theme packages: applying one through the apply service, and removing the current one. An
 * applied theme locks from a screen-off: themes/extendedtheme.apk (built by aapt from
 * themes/extended, with newcore/ as its assets) is an extended theme, themes/skintheme.apk a
 * classic skin.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePackageTest {
    /**
     * A package name that no test installs. Tests only write it into settings, or use it as a
     * folder name, and then check whether a removal keeps it.
     */
    private static final String THEME = "com.ixrorix.zerolauncher.locktheme.blue";
    private Application app;
    private LockerSetting setting;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        setting = LockerSetting.getInstance();
        // Lock use is switched on before every test, because the apply tests expect a screen-off
        // to lock.
        setting.setBoolean("mIsUseLock", true);
    }

    /**
     * Resolves a file under the test resources' themes folder to an absolute path. getResource
     * gives null for a missing file, so a missing apk ends in a NullPointerException at toURI.
     */
    private static String apk(String name) throws Exception {
        return new File(ThemePackageTest.class.getResource("/themes/" + name).toURI()).getAbsolutePath();
    }

    /** Applies the theme through the apply service, turns the screen off and returns the lock window. */
    private View applyAndLock(String theme) throws Exception {
        // The keyguard is a singleton: drop a lock manager that an earlier test's window holds.
        LockScreenManagerTest.managerField().set(KeyguardControl.getInstance(), null);
        // The theme goes in by package name under the "package_name" extra, the same key the other
        // apply tests use.
        Intent start = new Intent(app, LockerThemeApplyService.class).putExtra("package_name", theme);
        // The apply service runs before the screen-off, so the stored theme is the one the lock
        // then shows. startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(LockerThemeApplyService.class, start).create().startCommand(0, 1);
        Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper runs the broadcast receivers and any posted work before the lock
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KeyguardControl.getInstance().isLocked());
        // The lock window is taken to be the last window added.
        List<View> views = CacheLockScreenManagerTest.windows(app);
        return views.get(views.size() - 1);
    }

    /**
     * Points are x,y pairs. The first pair sends ACTION_DOWN, the last ACTION_UP and any others
     * ACTION_MOVE, with times 50 ms apart per pair because i steps by 2. For six values that gives
     * DOWN at now, MOVE at now+50 and UP at now+100. A single pair sends only a DOWN.
     */
    private void drag(View v, int... points) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 25, action, points[i], points[i + 1], 0));
            // Idling after each event lets work posted by one event run before the next event
            // arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anInstalledExtendedThemeLocksThroughTheExtendedEngineAndUnlocks() throws Exception {
        // Registers the extended apk under the same package name that is applied next.
        LockScreenManagerTest.installTheme(app, "com.example.extendedtheme", apk("extendedtheme.apk"));

        View lock = applyAndLock("com.example.extendedtheme");
        ViewGroup content = (ViewGroup) lock.findViewById(R.id.lockview);
        // A TouchTrailView as the first child of lockview shows that the extended engine built the
        // content.
        assertTrue(content.getChildAt(0) instanceof TouchTrailView);
        // Touches wait for the render thread's first layout of the theme.
        Field thread = BaseScreenElement.class.getDeclaredField("thread");
        thread.setAccessible(true);
        // The wait has no upper bound. It ends only once the render thread reports that it is
        // initialized.
        while (!((RenderThread) thread.get(content.getChildAt(0))).isInitialized()) {
            Thread.sleep(5);
        }
        // The slider's start point is at (10,400), its unlock end point at (260,400), below the
        // 24 px status bar.
        drag(lock, 30, 444, 290, 444, 290, 444);
        assertFalse(KeyguardControl.getInstance().isLocked());
    }

    @Test
    public void aThemeFileShowsItsSkinAndUnlocks() throws Exception {
        // Nothing registers com.example.skintheme with the package manager, so this theme reaches
        // the apply only as this file in ThemeApkManager.ThemeDir.
        File file = new File(ThemeApkManager.ThemeDir, "skintheme.apk");
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING keeps a copy left by an earlier test from making Files.copy throw.
        Files.copy(new File(apk("skintheme.apk")).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        View lock = applyAndLock("com.example.skintheme");
        ViewGroup content = (ViewGroup) lock.findViewById(R.id.lockview);
        // The skin's first text component reads "locked" while the screen is locked.
        assertEquals("locked", ((TextComponent) content.getChildAt(0)).getText().toString());
        // The skin's start point is at (10,200), its end point at (240,200), both 60 wide.
        drag(lock, 40, 230, 270, 230, 270, 230);
        assertFalse(KeyguardControl.getInstance().isLocked());
    }

    @Test
    public void applyActionSwitchesTheTheme() {
        // The assertions expect that applying the built-in package copies default_theme_bg_type,
        // set to 3 here, into mBgType.
        setting.setString("mThemeSelect", THEME);
        setting.setInt("default_theme_bg_type", 3);
        Intent start = new Intent(app, LockerThemeApplyService.class);
        start.putExtra("package_name", "com.ixrorix.zerolocker");
        ServiceController<LockerThemeApplyService> service =
                Robolectric.buildService(LockerThemeApplyService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.ixrorix.zerolocker", setting.getString("mThemeSelect", null));
        assertEquals(3, setting.getInt("mBgType", 0));
        // The service must call stopSelf once the apply is finished.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void directApplyStopsTheServiceToo() {
        Intent start = new Intent(app, LockerThemeApplyService.class);
        start.putExtra("package_name", "com.ixrorix.zerolocker");
        // With show_loading false, the same package must still be stored and the service must
        // still stop itself.
        start.putExtra("show_loading", false);
        ServiceController<LockerThemeApplyService> service =
                Robolectric.buildService(LockerThemeApplyService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.ixrorix.zerolocker", setting.getString("mThemeSelect", null));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void removingTheCurrentThemeFallsBackAndCleansItsFiles() throws Exception {
        setting.setString("mThemeSelect", THEME);
        setting.setInt("mBgType", 2);
        // The theme's files live under getFilesDir()/<package>. Removing the package has to delete
        // this folder.
        File dir = new File(app.getFilesDir(), THEME);
        new File(dir, "skin").mkdirs();
        new File(dir, "skin/bg.png").createNewFile();

        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + THEME));
        // Calling onReceive directly runs the receiver on the test thread without a broadcast.
        new KeyguardReceiver().onReceive(app, removed);

        assertEquals("com.ixrorix.zerolocker", setting.getString("mThemeSelect", null));
        // The fallback resets mBgType to 0. The default of -1 tells a reset apart from a missing
        // key.
        assertEquals(0, setting.getInt("mBgType", -1));
        // Waits up to 1000 × 20 ms, which is 20 s, for the folder to disappear before asserting.
        for (int i = 0; i < 1000 && dir.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(dir.exists());
    }

    @Test
    public void removingAnotherPackageOrAReplacedOneKeepsTheTheme() {
        setting.setString("mThemeSelect", THEME);
        // Removing an unrelated package must leave mThemeSelect unchanged.
        new KeyguardReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.ixrorix.zerolauncher.locktheme.red")));
        Intent replacing = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + THEME));
        // EXTRA_REPLACING marks the removal step of an update, so the selected theme stays.
        replacing.putExtra(Intent.EXTRA_REPLACING, true);
        new KeyguardReceiver().onReceive(app, replacing);
        assertEquals(THEME, setting.getString("mThemeSelect", null));
    }

    @Test
    public void removingAThemeWhoseNameExtendsAnotherTakesOnlyThatTheme() {
        setting.setString("mThemeSelect", THEME);
        // The removed name starts with THEME. Names must match whole, so only the THEME + "2"
        // entry leaves the comma-separated list and the selection stays on THEME.
        setting.setString("mThemeRandomLists", THEME + "2," + THEME);
        new KeyguardReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:" + THEME + "2")));
        assertEquals(THEME, setting.getString("mThemeSelect", null));
        assertEquals(Arrays.asList(THEME), SettingDataUtil.getThemeRandomLists());
    }
}
