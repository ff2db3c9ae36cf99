/*
 * Drives the guide dialogs on a bare Robolectric activity and checks their effects through the
 * activity's shadow, which records started intents instead of launching them. Each test shows a
 * dialog and clicks one of its buttons by view id. It then reads the next recorded intent or the
 * dialog's showing state.
 */
package com.ixrorix.zerolocker.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixrorix.zerolocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The notification-access dialog, the theme hint and its dialog, shown over an activity. */
@RunWith(RobolectricTestRunner.class)
public class GuideDialogsTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets a fresh activity
     * whose recorded-start queue begins empty.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void notificationAccessDialogOpensListenerSettingsAndHides() {
        NotificationAccessDialog dialog = new NotificationAccessDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.install_match_btn).performClick();

        // getNextStartedActivity pops the oldest recorded intent. If the click started nothing,
        // started would be null and getAction would fail the test.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started.getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void themeHintShowsAndYesOpensTheLauncherThemes() {
        GuideHelper.showGuideDialog(activity);
        // showGuideDialog hands back no dialog, so the test fetches it as the latest dialog
        // Robolectric saw shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_theme_hint_text),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());

        dialog.findViewById(R.id.dialog_ok).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixrorix.zerolauncher.MyThemes", started.getAction());
        assertEquals("locker", started.getStringExtra("entrance"));
    }

    @Test
    public void themeHintDialogBackTellsTheCallerAndOkCloses() {
        final boolean[] dismissed = {false};
        ThemeHintDialog dialog = new ThemeHintDialog(activity, new HintCallback() {
            @Override
            public void onDismissed() {
                dismissed[0] = true;
            }
        });
        dialog.show();
        // Only a key-down is sent. The callback must fire while the dialog stays up, so
        // onDismissed here does not mean the dialog closed.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dismissed[0]);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.okbutton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void themeHintYesWithoutTheLauncherThemesDoesNotCrash() {
        // With checkActivities(true), startActivity throws when no installed activity resolves the
        // intent, and here none declares the launcher-themes action. The test passes only if the
        // click lets no exception escape and records no start.
        shadowOf(activity.getApplication()).checkActivities(true);
        GuideHelper.showGuideDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.dialog_ok).performClick();

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
