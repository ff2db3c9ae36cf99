/*
 * Compares two loaders over the same sample apk. ThemeLoader.loadTheme finds an installed package
 * by name through the package manager. ZipThemeLoader.loadTheme opens the file at a given path.
 * Both fill a ThemeInfo from the apk's resources, and both return null for what they can't load.
 */
package com.ixrorix.lockercore.screenlock.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixrorix.lockercore.screenlock.theme.data.ZipThemeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeLoaderTest {

    @Test
    public void installedThemePackageIsReadByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ThemeLoader finds the theme only through the package manager, so the package is
        // installed first.
        ThemeFixture.install(context, ThemeFixture.PKG);

        ThemeInfo info = ThemeLoader.loadTheme(context, ThemeFixture.PKG);

        assertEquals("Sample Theme", info.title);
        assertEquals(5, info.getApiVersion());
        assertEquals(3, info.getSortOrder());
        assertTrue(info.isZip);
        assertTrue(info.isRated());
        assertTrue(info.isDefaultFlag());
        assertEquals(2, info.getRank());
        assertEquals("com.example.locktheme.Root", info.getSourceUrl());
        assertEquals(1, info.getColors().length);
    }

    @Test
    public void themeFileIsReadFromItsPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        ThemeInfo info = ZipThemeLoader.loadTheme(context, ThemeFixture.PKG, ThemeFixture.apkPath());

        assertEquals("Sample Theme", info.title);
        assertEquals(5, info.getApiVersion());
        // A file load keeps the path it was given as the theme's zip path.
        assertEquals(ThemeFixture.apkPath(), info.getZipFilePath());
        assertTrue(info.isResourceTheme());
        // A missing file gives null rather than an exception.
        assertNull(ZipThemeLoader.loadTheme(context, ThemeFixture.PKG, "/no/such/theme.zip"));
    }

    @Test
    public void builtInAndUnknownPackagesGiveNoInfo() {
        Context context = RuntimeEnvironment.getApplication();
        // The built-in package name gives null, just as a package that isn't installed does.
        assertNull(ThemeLoader.loadTheme(context, "com.ixrorix.zerolocker"));
        assertNull(ThemeLoader.loadTheme(context, "com.example.missing"));
    }
}
