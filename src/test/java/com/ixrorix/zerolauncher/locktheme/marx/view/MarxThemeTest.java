/*
 * Loads the marx theme's RootView by reflection through its Context constructor and starts and
 * resumes it with null extras. It then clicks the home and phone views and checks the unlock
 * broadcasts they send.
 */
package com.ixrorix.zerolauncher.locktheme.marx.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The marx theme loads by its class name, shows, and its buttons unlock. */
@RunWith(RobolectricTestRunner.class)
public class MarxThemeTest {

    @Test
    public void showsAndUnlocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Loading by class name needs a public constructor that takes a Context.
        RootView root = (RootView) Class.forName("com.ixrorix.zerolauncher.locktheme.marx.view.RootView")
                .getConstructor(Context.class).newInstance(app);
        root.onStart(null);
        root.onResume();
        root.homeView.performClick();
        root.phoneView.performClick();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Broadcasts are kept in sending order: the home click's unlock (type 0) comes before the
        // phone click's (type 3).
        assertEquals("com.ixrorix.zerolocker.unlock", sent.get(0).getAction());
        assertEquals(0, sent.get(0).getIntExtra("type", -1));
        assertEquals(3, sent.get(1).getIntExtra("type", -1));
    }
}
