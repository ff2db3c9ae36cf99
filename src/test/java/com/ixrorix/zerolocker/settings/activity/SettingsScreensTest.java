/*
 * Opens the settings activities under Robolectric and checks that row clicks reach the shared
 * LockerSetting store, lock dependent rows and start the expected screens. setUp resets the
 * setting, data and A/B singletons by reflection. It then fixes the A/B group in default
 * preferences and seeds known values, so every test begins from the same state. Several writes
 * land on a background thread, so those tests poll the store with waitFor instead of reading it
 * right after the click. Reopening an activity after a write checks that the screen reads the
 * stored value back.
 */
package com.ixrorix.zerolocker.settings.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.guide.NotificationAccessDialog;
import com.ixrorix.zerolocker.settings.ThemeSelectMonitor;
import com.ixrorix.zerolocker.settings.data.SettingDataImpl;
import com.ixrorix.zerolocker.test.AbTestManager;
import com.ixrorix.zerolocker.theme.ThemeLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** The settings screens: main, message notify and about, through their activities. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * These values go under "inner_theme_selected" to choose the built-in default or rix theme.
     * The tile test switches from one to the other.
     */
    private static final String DEFAULT = "com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView";
    private static final String RIX = "com.ixrorix.zerolauncher.locktheme.rix.view.RootView";

    private Application app;
    private LockerSetting setting;

    /** The setting and A/B singletons keep the first test's context: point them at this test's app. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{LockerSetting.class, SettingDataImpl.class, ThemeSelectMonitor.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // AbTestManager keeps its singleton in sInstance rather than instance, so it is reset on
        // its own.
        Field ab = AbTestManager.class.getDeclaredField("sInstance");
        ab.setAccessible(true);
        ab.set(null, null);
        // commit writes synchronously, so the group is stored before any manager or activity reads
        // it. The about test expects this "d" back in its toast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("5abtest user", "d").commit();
        setting = LockerSetting.getInstance();
        setting.init(app, SettingDataImpl.getInstance(app));
        // Lock on and quake off are the known starting points: the lock-switch test turns the lock
        // off and the quake test turns quake on.
        setting.setBoolean("mIsUseLock", true);
        setting.setBoolean("mIsQuake", false);
        setting.setInt("mColorChoice", 7);
        setting.setString("mThemeSelect", "com.ixrorix.zerolocker");
        setting.setString("inner_theme_selected", DEFAULT);
    }

    /** Waits for SettingsWriter's background thread to store the value. */
    private static void waitFor(Object expected, java.util.concurrent.Callable<Object> value) throws Exception {
        // Polls every 10 ms for at most 2000 rounds, about 20 s. The final assertEquals makes a
        // timeout fail showing both the expected and the actual value.
        for (int i = 0; i < 2000 && !expected.equals(value.call()); i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, value.call());
    }

    private LockSettingMainActivity openMain() {
        // setup runs create, start, post-create, resume and visible, so the screen has read the
        // store before it is returned.
        return Robolectric.buildActivity(LockSettingMainActivity.class).setup().get();
    }

    @Test
    public void mainToggleSurvivesARestartOfTheScreen() throws Exception {
        openMain().findViewById(R.id.screen_lock_quake_feedback).performClick();
        waitFor(true, () -> setting.getBoolean("mIsQuake", false));

        // A newly built activity can only show the box checked by reading the stored value, not
        // the first instance's view state.
        assertTrue(((com.ixrorix.zerolocker.settings.view.DeskSettingItemCheckBoxView) openMain()
                .findViewById(R.id.screen_lock_quake_feedback)).isChecked());
    }

    @Test
    public void lockSwitchOffGreysTheRowsAndIsStored() throws Exception {
        LockSettingMainActivity main = openMain();
        main.lockSwitch.performClick();

        // The stored value is awaited first, so the clickable checks run after the switch's write
        // has landed.
        waitFor(false, () -> setting.getBoolean("mIsUseLock", true));
        assertFalse(main.animationCheck.isClickable());
        assertFalse(main.colorItem.isClickable());
        assertFalse(main.notifyItem.isClickable());
    }

    @Test
    public void colourPickIsStoredAsAnIntAndShownAfterARestart() throws Exception {
        LockSettingMainActivity main = openMain();
        // The guide dialog shows when the main screen opens. Dismissing it first makes
        // getLatestDialog below return the colour picker.
        ShadowDialog.getLatestDialog().dismiss(); // the guide
        main.colorItem.performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The ListView creates its row views on layout, which runs when the main looper idles.
        // Without this idle, getChildAt(2) would have no row to click.
        ShadowLooper.idleMainLooper();
        // Position 2 and id 2 select the third entry.
        list.performItemClick(list.getChildAt(2), 2, 2);

        // The third entry of color_set_values is parsed to an int for the store check. It is also
        // compared as text with the reopened row, so the store keeps an int while the row shows
        // the string.
        CharSequence picked = app.getResources().getTextArray(R.array.color_set_values)[2];
        waitFor(Integer.valueOf(picked.toString()), () -> setting.getInt("mColorChoice", -1));
        assertEquals(picked.toString(), openMain().colorItem.getSelectedText());
    }

    @Test
    public void themeTileStoresTheThemeAndMovesTheMark() {
        // RIX is stored before opening, so the rix tile starts marked and the click has a mark to
        // move.
        setting.setString("inner_theme_selected", RIX);
        LockSettingMainActivity main = openMain();
        // findViewById is given drawable resource ids, so the screen has to assign those ids to
        // its tiles for these lookups to find them.
        View defaultTile = main.findViewById(R.drawable.zero_locker_theme_default_bg);
        View rixTile = main.findViewById(R.drawable.zero_locker_theme_rix_bg);
        assertTrue(rixTile.isSelected());

        defaultTile.performClick();

        // The click takes effect at once: no waitFor is needed, and ThemeLauncher already reports
        // the default theme.
        assertEquals(DEFAULT, ThemeLauncher.getCurrentTheme());
        assertTrue(defaultTile.isSelected());
        assertFalse(rixTile.isSelected());
    }

    @Test
    public void rowsOpenNotifyPasswordAndAbout() {
        LockSettingMainActivity main = openMain();
        main.findViewById(R.id.zerolocker_setting_notify).performClick();
        // Each click records one start, and the intents pop in order, so each assertion checks the
        // start caused by the click just before it.
        assertEquals(LockSettingMessageNotifyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.screen_lock_password).performClick();
        // The password row goes to the platform's set-new-password action instead of an app
        // screen.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.screen_lock_about).performClick();
        assertEquals(LockSettingAboutActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setDefaultLauncherBannerShowsWhenTheLauncherIsNotDefault() {
        ComponentName home = new ComponentName("com.ixrorix.zerolauncher", "com.ixrorix.zerolauncher.Launcher");
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        // Two activities resolve as home and no preferred one is set, so the launcher is not the
        // default and the bottom banner has to show.
        for (ComponentName cn : new ComponentName[]{other, home}) {
            ActivityInfo info = new ActivityInfo();
            info.packageName = cn.getPackageName();
            info.name = cn.getClassName();
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        LockSettingMainActivity main = openMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_bottom_layout).getVisibility());

        main.findViewById(R.id.setting_enable_zero).performClick();
        // The enable button opens the app's own resolver activity rather than a system chooser.
        assertEquals("com.ixrorix.zerolocker.application.ResolverActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherInstalledWhileTheGuideShowsMovesItsFirstPanelOut() {
        LockSettingMainActivity main = openMain();
        assertTrue(main.guideDialog.isShowing());

        // The intent carries the package in a "package:" data URI, as package-added broadcasts do.
        // It arrives while guideDialog is still showing.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ixrorix.zerolauncher"));
        app.sendBroadcast(added);
        // Idling one second of looper time delivers the broadcast and runs any work posted within
        // that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.guideDialog.findViewById(R.id.firstPanel).getVisibility());
    }

    @Test
    public void moreThemesOpensTheStorePageAndCloses() {
        LockSettingMainActivity main = openMain();
        main.findViewById(R.id.chose_more_theme_hasicon).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // Starting the store page also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    private LockSettingMessageNotifyActivity openNotify(boolean enabled, String... packages) {
        // Seeds the master switch, details on, "all other" off and the given packages, then opens
        // the screen. The idle lets work posted during setup run before any click.
        setting.setBoolean("notifier_ennable", enabled);
        setting.setBoolean("notifier_show_details", true);
        setting.setBoolean("mIsAllOtherSelected", false);
        setting.setStringArray("mNotifyAppPackages", packages);
        LockSettingMessageNotifyActivity notify =
                Robolectric.buildActivity(LockSettingMessageNotifyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return notify;
    }

    @Test
    public void notifyScreenStoresTheChosenPackages() throws Exception {
        // Naming this app's package in enabled_notification_listeners counts as notification
        // access. The master switch can then stay on, unlike in the access-dialog test.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/x.Listener");
        // No packages are passed, so the SMS click below yields a one-element list.
        LockSettingMessageNotifyActivity notify = openNotify(true);

        notify.findViewById(R.id.switch_sms).performClick();
        waitFor(Arrays.asList("com.ixrorix.zerolauncher.sms.fake"),
                () -> Arrays.asList(setting.getStringArray("mNotifyAppPackages")));

        // "Other apps" checks every app row, and each row stores its package.
        notify.findViewById(R.id.switch_other_apps).performClick();
        waitFor(true, () -> setting.getBoolean("mIsAllOtherSelected", false));
        // contains is used rather than equals, because this app's package is one of possibly many
        // rows stored by "Other apps".
        waitFor(true, () -> Arrays.asList(setting.getStringArray("mNotifyAppPackages")).contains(app.getPackageName()));
    }

    @Test
    public void notifySwitchOffKeepsTheSmsAndCallRows() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/x.Listener");
        LockSettingMessageNotifyActivity notify = openNotify(true,
                "com.ixrorix.zerolauncher.sms.fake", "com.ixrorix.zerolauncher.call.fake");
        // After both the all-apps click and the master switch going off, the stored list must
        // still equal the seeded SMS and call packages, in that order.
        notify.findViewById(R.id.switch_all_apps).performClick();

        notify.findViewById(R.id.switch_notification).performClick();
        waitFor(false, () -> setting.getBoolean("notifier_ennable", true));
        assertTrue(((com.ixrorix.zerolocker.settings.view.LockSettingMultiCheckBox) notify
                .findViewById(R.id.switch_sms)).isChecked());
        assertEquals(Arrays.asList("com.ixrorix.zerolauncher.sms.fake", "com.ixrorix.zerolauncher.call.fake"),
                Arrays.asList(setting.getStringArray("mNotifyAppPackages")));
    }

    @Test
    public void notifyScreenRespectsItsMasterSwitch() throws Exception {
        // Off: opening writes nothing and every row, the app rows too, is locked.
        LockSettingMessageNotifyActivity notify = openNotify(false, "com.ixrorix.zerolauncher.sms.fake");
        // Nothing is awaited because nothing should be written. The 100 ms sleep gives a
        // background write time to appear if one happened.
        Thread.sleep(100);
        assertTrue(setting.getBoolean("notifier_show_details", false));
        assertArrayEquals(new String[]{"com.ixrorix.zerolauncher.sms.fake"}, setting.getStringArray("mNotifyAppPackages"));
        assertFalse(notify.findViewById(R.id.switch_sms).isClickable());
        // Checking the child count first keeps the loop below from passing on an empty container.
        assertTrue(notify.appListContainer.getChildCount() > 0);
        for (int i = 0; i < notify.appListContainer.getChildCount(); i++) {
            assertFalse(notify.appListContainer.getChildAt(i).isClickable());
        }

        // Turning it on without notification access shows the access dialog and keeps it off.
        notify.findViewById(R.id.switch_notification).performClick();
        // No listener access was set in this test, so the click only raises the access dialog. The
        // box and the stored flag both stay off.
        assertFalse(notify.notifyEnabledBox.isChecked());
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotificationAccessDialog);
        assertFalse(setting.getBoolean("notifier_ennable", true));
    }

    @Test
    public void aboutShowsTheVersionAndALongPressTheUserType() {
        LockSettingAboutActivity about = Robolectric.buildActivity(LockSettingAboutActivity.class).setup().get();
        assertEquals("V1.6", ((TextView) about.findViewById(R.id.version_number)).getText().toString());

        // The toast shows the group seeded in setUp.
        about.findViewById(R.id.about_app_icon).performLongClick();
        assertEquals("USER TYPE : d", ShadowToast.getTextOfLatestToast());
    }
}
