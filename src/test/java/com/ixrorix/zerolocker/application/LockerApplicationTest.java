/*
 * Checks that the application's start writes the default lock settings once. Robolectric has
 * already run onCreate when the test begins, so the defaults are present, and a second onCreate
 * must keep the values changed in between.
 */
package com.ixrorix.zerolocker.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerApplicationTest {

    @Test
    public void startWritesTheDefaultsOnceAndASecondStartKeepsChangedValues() {
        LockerApplication app = (LockerApplication) RuntimeEnvironment.getApplication();
        LockerSetting setting = LockerSetting.getInstance();
        assertTrue(setting.getBoolean("mIsSettingDataInited", false));
        assertEquals("com.ixrorix.zerolocker", setting.getString("mThemeSelect", null));
        assertEquals(7, setting.getInt("mColorChoice", 0));
        assertFalse(setting.getBoolean("mIsUseLock", true));

        // Both values differ from the defaults of 7 and false, so a reset on the second onCreate
        // would show.
        setting.setInt("mColorChoice", 3);
        setting.setBoolean("mIsUseLock", true);
        app.onCreate();
        assertEquals(3, setting.getInt("mColorChoice", 0));
        assertTrue(setting.getBoolean("mIsUseLock", false));
    }
}
