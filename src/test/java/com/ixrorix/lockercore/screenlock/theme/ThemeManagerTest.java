/*
 * Covers ThemeManager.setTheme in four cases: switching to an installed package, switching to a
 * theme file when the package is absent, falling back to the built-in theme on failure, and the
 * random pseudo-theme. The random theme draws from mThemeRandomLists again only once its interval
 * has passed on the main looper's clock. setUp gives each test fresh singletons over in-memory
 * settings and installs the sample package, so a test that needs the package absent deletes it
 * first.
 */
package com.ixrorix.lockercore.screenlock.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.util.apk.ThemeApkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    private Context context;
    private LockerSetting settings;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        settings = ThemeFixture.freshSettings(context);
        ThemeFixture.install(context, ThemeFixture.PKG);
    }

    @Test
    public void installedThemeIsSwitchedToAndReadFrom() {
        ThemeManager manager = ThemeManager.getInstance(context);

        assertTrue(manager.setTheme(ThemeFixture.PKG));

        // The theme context belongs to the theme package, and getText reads its resources, so
        // "@string/greeting" resolves to "Hello".
        assertEquals(ThemeFixture.PKG, manager.getThemeContext().getPackageName());
        assertEquals("Sample Theme", manager.getCurrentTheme().title);
        assertEquals("Hello", manager.getText("@string/greeting"));
        // A six-digit colour gets full alpha: "#00FF00" becomes 0xFF00FF00. An eight-digit one
        // keeps the alpha it gives, 0x80 here.
        assertEquals(0xFF00FF00, manager.resolveColor("#00FF00", context));
        assertEquals(0x80FF0000, manager.resolveColor("#80FF0000", context));
    }

    @Test
    public void themeFileIsSwitchedToWhenThePackageIsNotInstalled() throws Exception {
        // With the package gone, setTheme can only find the theme as a file in
        // ThemeApkManager.ThemeDir.
        shadowOf(context.getPackageManager()).deletePackage(ThemeFixture.PKG);
        File file = new File(ThemeApkManager.ThemeDir, "sample.apk");
        file.getParentFile().mkdirs();
        Files.copy(new File(ThemeFixture.apkPath()).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ThemeManager manager = ThemeManager.getInstance(context);

        assertTrue(manager.setTheme(ThemeFixture.PKG));

        assertTrue(manager.getCurrentTheme().isZip);
        assertEquals(file.getPath(), manager.getCurrentTheme().getZipFilePath());
        assertEquals("Sample Theme", manager.getCurrentTheme().title);
        // The file's path is also stored in settings as mZipPath.
        assertEquals(file.getPath(), settings.getString("mZipPath", null));
        // ThemeDir is shared by all tests, and the file is deleted only when every assertion above
        // passed.
        file.delete();
    }

    @Test
    public void unknownThemeFallsBackToBuiltIn() {
        // An installed theme is preselected, to show that a failed switch overwrites mThemeSelect
        // with the built-in name.
        settings.setString("mThemeSelect", ThemeFixture.PKG);
        ThemeManager manager = ThemeManager.getInstance(context);

        assertFalse(manager.setTheme("com.example.missing"));

        // After the fallback, the theme context is the app context itself.
        assertSame(context, manager.getThemeContext());
        assertEquals("com.ixrorix.zerolocker", settings.getString("mThemeSelect", null));
    }

    @Test
    public void themeWithoutSupportedArchitectureIsRejected() throws Exception {
        // The same resources under another package name: no "architecture" string is found.
        ThemeFixture.install(context, "com.example.oldtheme");
        settings.setString("mThemeSelect", "com.example.oldtheme");
        ThemeManager manager = ThemeManager.getInstance(context);

        // The package is installed and has resources, yet setTheme refuses it because the
        // architecture string is missing.
        assertFalse(manager.setTheme("com.example.oldtheme"));

        assertSame(context, manager.getThemeContext());
        assertEquals("com.ixrorix.zerolocker", settings.getString("mThemeSelect", null));
    }

    @Test
    public void randomThemeIsDrawnAgainOnlyAfterItsInterval() {
        settings.setString("mThemeRandomLists", ThemeFixture.PKG);
        settings.setInt("mRandomType", 2); // five minutes
        ThemeManager manager = ThemeManager.getInstance(context);
        // setTheme accepts the random pseudo-package name even though no package by that name is
        // installed.
        assertTrue(manager.setTheme("com.ixrorix.zerolocker.theme.random"));

        ThemeInfo first = manager.getThemeInfo();
        assertEquals(ThemeFixture.PKG, first.getPackageName());
        // Within the interval, the same ThemeInfo instance comes back.
        assertSame(first, manager.getThemeInfo());

        // Advances the main looper's clock by the five minutes of random type 2.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        // The sample theme carries theme_new, so a new draw loads it again.
        assertNotSame(first, manager.getThemeInfo());
    }

    @Test
    public void randomThemeAppliedAgainStillGivesATheme() {
        settings.setString("mThemeRandomLists", ThemeFixture.PKG);
        settings.setInt("mRandomType", 2); // five minutes
        ThemeManager manager = ThemeManager.getInstance(context);
        assertTrue(manager.setTheme("com.ixrorix.zerolocker.theme.random"));
        // Draws once, then applies the random theme again. The manager must still give the only
        // listed package.
        manager.getThemeInfo();

        assertTrue(manager.setTheme("com.ixrorix.zerolocker.theme.random"));
        assertEquals(ThemeFixture.PKG, manager.getThemeInfo().getPackageName());
    }
}
