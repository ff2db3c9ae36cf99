/*
 * Shows a GuideDialog on a plain activity and walks its buttons. The market button opens the store
 * page, and the download button opens the set-password screen and records the click. Back reports
 * a result but leaves the guide open, and once the panels have animated out, skip closes the
 * guide. A listener set after show() copies each onResult into the result array, which the
 * assertions read.
 */
package com.ixrorix.zerolocker.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.util.PrefsStore;
import com.ixrorix.zerolocker.test.AbTestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** The guide dialog: its panels, the market page, the set-password screen and skip. */
@RunWith(RobolectricTestRunner.class)
public class GuideDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Written by the listener: index 0 marks that onResult was called, index 1 holds success and
     * index 2 holds isUseLocker.
     */
    private final boolean[] result = new boolean[3];

    /** The A/B singleton keeps the first test's context; group "c" would hide the first panel. */
    @Before
    public void setUp() throws Exception {
        // Clearing the static instance by reflection forces the manager to be rebuilt with this
        // activity and with the group written below.
        Field ab = AbTestManager.class.getDeclaredField("sInstance");
        ab.setAccessible(true);
        ab.set(null, null);
        // Group "a" keeps the first panel visible, which the first assertions need.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("5abtest user", "a").commit();
    }

    private GuideDialog show() {
        GuideDialog dialog = new GuideDialog(activity);
        dialog.show();
        dialog.setListener(new GuideResultListener() {
            @Override
            public void onResult(boolean success, boolean isUseLocker) {
                result[0] = true;
                result[1] = success;
                result[2] = isUseLocker;
            }
        });
        return dialog;
    }

    @Test
    public void buttonsOpenTheMarketAndThePasswordScreenThenSkipCloses() {
        GuideDialog dialog = show();
        assertEquals(View.VISIBLE, dialog.firstPanel.getVisibility());
        assertEquals(View.VISIBLE, dialog.secondPanel.getVisibility());

        dialog.findViewById(R.id.market).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        // Only the start of the URI is checked, so anything after the package id does not affect
        // the test.
        assertTrue(market.getData().toString().startsWith("market://details?id=com.ixrorix.zerolauncher"));

        dialog.findViewById(R.id.download).performClick();
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(activity).getNextStartedActivity().getAction());
        // The download click is also recorded under second_is_click in the lock_guide_has_click
        // store.
        assertTrue(new PrefsStore(activity, "lock_guide_has_click").getBoolean("second_is_click", false));

        // Back while skip is inert leaves the guide open.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(result[0] && result[1]);
        assertTrue(dialog.isShowing());

        // Returning to the screen animates both tapped panels out; then skip closes the guide.
        dialog.animatePanelsOut();
        // A second of looper time lets the out animation end and set both panels to GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, dialog.firstPanel.getVisibility());
        assertEquals(View.GONE, dialog.secondPanel.getVisibility());
        assertTrue(dialog.skipButton.isClickable());

        dialog.skipButton.performClick();
        assertFalse(dialog.isShowing());
        // Skip reports failure with isUseLocker true, overwriting the success that the Back key
        // reported.
        assertFalse(result[1]);
        assertTrue(result[2]);
    }
}
