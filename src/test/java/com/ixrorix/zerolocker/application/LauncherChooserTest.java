/*
 * Registers two HOME activities with the shadow package manager, then checks the app's own chooser
 * path and the system chooser fallback. setAsDefaultLauncher starts ResolverActivity for a HOME
 * intent, and the chooser lists the matching activities and starts the one picked. Picking Zero
 * Launcher from the settings banner instead sends a component-less HOME intent to the system
 * chooser and shows a tip window. CleanDefaultLauncher starts a component-less HOME intent and
 * finishes.
 */
package com.ixrorix.zerolocker.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.activity.LockSettingMainActivity;
import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** "Set default launcher": the app's own HOME chooser and the system chooser fallback. */
@RunWith(RobolectricTestRunner.class)
public class LauncherChooserTest {

    private static final ComponentName HOME_A = new ComponentName("com.ixrorix.zerolauncher", "com.ixrorix.zerolauncher.Launcher");
    private static final ComponentName HOME_B = new ComponentName("com.example.homeb", "com.example.homeb.Home");

    @Before
    public void addTwoHomeActivities() {
        // Runs before each test, so every chooser sees these two HOME activities plus any that a
        // test adds.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        addHome(pm, HOME_A, "Zero Launcher");
        addHome(pm, HOME_B, "Home B");
    }

    /**
     * Registers the activity together with a MAIN + HOME + DEFAULT filter, so a HOME query
     * resolves to it. The label becomes its display label in the chooser.
     */
    private static void addHome(ShadowPackageManager pm, ComponentName cn, String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = cn.getPackageName();
        info.name = cn.getClassName();
        info.nonLocalizedLabel = label;
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void setDefaultLauncherOpensTheAppsChooser() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherSwitchActivity.setAsDefaultLauncher(settings);

        Intent started = shadowOf(settings).getNextStartedActivity();
        // The app's own ResolverActivity is started rather than the system chooser, and the intent
        // keeps the HOME category.
        assertEquals(ResolverActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void chooserListsTheHomeActivitiesAndStartsThePickedOne() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolverActivity chooser = Robolectric.buildActivity(ResolverActivity.class, home).setup().get();
        // The chooser's list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());

        // The resolve order is not fixed, so the row is found by its label: b is 0 if the first
        // row is Home B, and 1 otherwise.
        int b = ((DisplayResolveInfo) list.getAdapter().getItem(0)).displayLabel.toString().equals("Home B") ? 0 : 1;
        list.performItemClick(null, b, b);

        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(HOME_B, started.getComponent());
        // Starting the picked activity also finishes the chooser.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void pickingZeroLauncherFromTheSettingsBannerOpensTheSystemChooserWithTheTip() {
        LockSettingMainActivity main = Robolectric.buildActivity(LockSettingMainActivity.class).setup().get();
        // The banner click starts the chooser, and the intent it started is fed straight into a
        // new ResolverActivity.
        main.findViewById(R.id.setting_enable_zero).performClick();
        ResolverActivity chooser = Robolectric.buildActivity(ResolverActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // The row is found by its label, as above, and this time the row's child view is passed to
        // the click instead of null.
        int zero = ((DisplayResolveInfo) list.getAdapter().getItem(0)).displayLabel.toString().equals("Zero Launcher") ? 0 : 1;
        list.performItemClick(list.getChildAt(zero), zero, zero);

        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        // With no component, the HOME intent goes to the system chooser instead of straight to
        // Zero Launcher.
        assertNull(started.getComponent());
        ShadowWindowManagerImpl wm = Shadow.extract(main.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        // The tip is the last view added to the window manager, and its top text must be shown.
        View tip = wm.getViews().get(wm.getViews().size() - 1);
        assertTrue(tip.findViewById(R.id.top_text).isShown());
    }

    @Test
    public void fallbackOpensTheSystemHomeChooser() {
        Activity fallback = Robolectric.buildActivity(CleanDefaultLauncher.class).setup().get();

        Intent started = shadowOf(fallback).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertNull(started.getComponent());
        // The fallback finishes itself after starting the chooser.
        assertTrue(fallback.isFinishing());
    }

    @Test
    public void withNoDefaultHomeTheFallbackStillOpensTheSystemHomeChooser() {
        // No default chosen: the system's own chooser (package "android") answers HOME.
        addHome(shadowOf(RuntimeEnvironment.getApplication().getPackageManager()),
                new ComponentName("android", "com.android.internal.app.ResolverActivity"), "Android");
        // With the system resolver registered as a third HOME answer, the fallback still sends a
        // component-less HOME intent.
        Activity fallback = Robolectric.buildActivity(CleanDefaultLauncher.class).setup().get();

        Intent started = shadowOf(fallback).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertNull(started.getComponent());
    }
}
