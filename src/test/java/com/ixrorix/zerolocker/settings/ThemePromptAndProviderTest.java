/*
 * Checks two paths into the shared LockerSetting store: the theme monitor that reacts when the
 * "mThemeSelect" key changes, and the content provider that reads, updates and deletes keys. setUp
 * clears each singleton's static instance by reflection and re-inits the store on the current
 * application. This keeps one test's writes and context from reaching the next. Timed steps run by
 * idling the main looper for set durations rather than by waiting in real time.
 */
package com.ixrorix.zerolocker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.service.LockerThemeApplyService;
import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.data.SettingDataImpl;
import com.ixrorix.zerolocker.settings.data.SettingProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** The 3-minute theme prompt (tag 111 and its follow-up tasks) and the settings provider. */
@RunWith(RobolectricTestRunner.class)
public class ThemePromptAndProviderTest {

    private Application app;
    private LockerSetting setting;

    /** The setting singletons keep the first test's context: point them at this test's app. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{LockerSetting.class, SettingDataImpl.class, ThemeSelectMonitor.class}) {
            // If any of these classes renames its static "instance" field, getDeclaredField throws
            // NoSuchFieldException. setUp then fails instead of silently skipping the reset.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        setting = LockerSetting.getInstance();
        setting.init(app, SettingDataImpl.getInstance(app));
        // The locker's own package starts as the selected theme, so the first test's change is a
        // switch away from it.
        setting.setString("mThemeSelect", "com.ixrorix.zerolocker");
    }

    /** The launcher is installed, and another app is the default home. */
    private void installLauncherNotDefault() {
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        ActivityInfo info = new ActivityInfo();
        info.packageName = other.getPackageName();
        info.name = other.getClassName();
        // Only the other app is given MAIN/HOME/DEFAULT filters. The launcher activity is
        // registered without one, so it is installed but does not resolve as home.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        ActivityInfo launcher = new ActivityInfo();
        launcher.packageName = "com.ixrorix.zerolauncher";
        launcher.name = "com.ixrorix.zerolauncher.Launcher";
        shadowOf(app.getPackageManager()).addOrUpdateActivity(launcher);
    }

    @Test
    public void foreignThemePromptsAndClosingAppliesTheLockersThemeLater() {
        installLauncherNotDefault();
        // The monitor is created before the setting changes, so it already exists when the foreign
        // theme is written.
        ThemeSelectMonitor.getInstance();
        setting.setString("mThemeSelect", "com.example.theme");

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerTheme3MinActivity.class.getName(), prompt.getComponent().getClassName());
        // With a default of 0, a missing tag cannot pass as 111.
        assertEquals(111, prompt.getIntExtra("zero_locker_3min_activity_tag", 0));

        ActivityController<LockerTheme3MinActivity> c = Robolectric.buildActivity(LockerTheme3MinActivity.class, prompt).setup();
        c.get().findViewById(R.id.locker_3min_btn_one).performClick();
        // The activity goes through pause, stop and destroy, so any apply work it scheduled has to
        // outlive the activity.
        c.pause().stop().destroy();

        // Three minutes and then thirty more seconds bracket the delay: nothing may start by 3:00,
        // and the apply service must have started by 3:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockerThemeApplyService.class.getName(), service.getComponent().getClassName());
        // The service is asked to apply the package set in setUp, not the foreign theme that
        // caused the prompt.
        assertEquals("com.ixrorix.zerolocker", service.getStringExtra("package_name"));
    }

    @Test
    public void providerAnswersQueryUpdateAndDeleteForDeclaredKeys() {
        setting.setBoolean("mIsQuake", true);
        // The key goes in as the selection string. The single row's first column carries the
        // stored value as text, "true" for the boolean set just above.
        Cursor c = app.getContentResolver().query(SettingProvider.CONTENT_URI, null, "mIsQuake", null, "false");
        assertTrue(c.moveToFirst());
        assertEquals("true", c.getString(0));

        ContentValues values = new ContentValues();
        values.put("mColorChoice", 3);
        // The value put under "mColorChoice" reaches the store, so getInt returns 3 rather than
        // its default 7.
        app.getContentResolver().update(SettingProvider.CONTENT_URI, values, null, null);
        assertEquals(3, setting.getInt("mColorChoice", 7));

        app.getContentResolver().delete(SettingProvider.CONTENT_URI, "mColorChoice", null);
        // After delete the key has no stored value, so getInt falls back to 7 instead of the 3
        // written just before.
        assertEquals(7, setting.getInt("mColorChoice", 7));

        // A key the provider does not declare gets a null cursor rather than an empty one.
        assertNull(app.getContentResolver().query(SettingProvider.CONTENT_URI, null, "notAKey", null, ""));
    }
}
