package com.ixrorix.zerolocker.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** "Set default launcher": the app's own HOME chooser and the system chooser fallback. */
@RunWith(RobolectricTestRunner.class)
public class LauncherChooserTest {

    private static final ComponentName HOME_A = new ComponentName("com.example.homea", "com.example.homea.Home");
    private static final ComponentName HOME_B = new ComponentName("com.example.homeb", "com.example.homeb.Home");

    @Before
    public void addTwoHomeActivities() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        addHome(pm, HOME_A, "Home A");
        addHome(pm, HOME_B, "Home B");
    }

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
        assertEquals(ResolverActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void chooserListsTheHomeActivitiesAndStartsThePickedOne() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolverActivity chooser = Robolectric.buildActivity(ResolverActivity.class, home).setup().get();
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());

        int b = ((DisplayResolveInfo) list.getAdapter().getItem(0)).displayLabel.toString().equals("Home B") ? 0 : 1;
        list.performItemClick(null, b, b);

        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(HOME_B, started.getComponent());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void fallbackOpensTheSystemHomeChooser() {
        Activity fallback = Robolectric.buildActivity(CleanDefaultLauncher.class).setup().get();

        Intent started = shadowOf(fallback).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertNull(started.getComponent());
        assertTrue(fallback.isFinishing());
    }
}
