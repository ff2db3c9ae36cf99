package com.ixrorix.lockercore.screenlock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * Theme packages: applying one through the apply service, and removing the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePackageTest {
    private static final String THEME = "com.ixrorix.zerolauncher.locktheme.blue";
    private Application app;
    private LockerSetting setting;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        setting = LockerSetting.getInstance();
        setting.setBoolean("mIsUseLock", true);
    }

    @Test
    public void applyActionSwitchesTheTheme() {
        setting.setString("mThemeSelect", THEME);
        setting.setInt("default_theme_bg_type", 3);
        Intent start = new Intent(app, LockerThemeApplyService.class);
        start.putExtra("package_name", "com.ixrorix.zerolocker");
        ServiceController<LockerThemeApplyService> service =
                Robolectric.buildService(LockerThemeApplyService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.ixrorix.zerolocker", setting.getString("mThemeSelect", null));
        assertEquals(3, setting.getInt("mBgType", 0));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void directApplyStopsTheServiceToo() {
        Intent start = new Intent(app, LockerThemeApplyService.class);
        start.putExtra("package_name", "com.ixrorix.zerolocker");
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
        File dir = new File(app.getFilesDir(), THEME);
        new File(dir, "skin").mkdirs();
        new File(dir, "skin/bg.png").createNewFile();

        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + THEME));
        new KeyguardReceiver().onReceive(app, removed);

        assertEquals("com.ixrorix.zerolocker", setting.getString("mThemeSelect", null));
        assertEquals(0, setting.getInt("mBgType", -1));
        for (int i = 0; i < 1000 && dir.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(dir.exists());
    }

    @Test
    public void removingAnotherPackageOrAReplacedOneKeepsTheTheme() {
        setting.setString("mThemeSelect", THEME);
        new KeyguardReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.ixrorix.zerolauncher.locktheme.red")));
        Intent replacing = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + THEME));
        replacing.putExtra(Intent.EXTRA_REPLACING, true);
        new KeyguardReceiver().onReceive(app, replacing);
        assertEquals(THEME, setting.getString("mThemeSelect", null));
    }
}
