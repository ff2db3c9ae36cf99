/*
 * Builds DownRootInstallDialogActivity with RootShell.path set to a chosen directory. It confirms
 * the first dialog, then the "Root access" dialog, and waits for either the allow_root_install
 * preference to become true or a toast to appear. With the stubs directory under the working
 * directory, the answer is stored. With a new empty temp directory, the failure toast appears and
 * nothing is stored.
 */
package com.zero.util.root.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.zero.util.dialog.ConfirmDialog;
import com.zero.util.root.RootShell;
import com.zero.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The root dialog asks, gets root through su and stores the answer. */
@RunWith(RobolectricTestRunner.class)
public class DownRootInstallDialogActivityTest {

    private SharedPreferences answer(String suDir) throws Exception {
        // RootShell.path is static, so every test here sets it before the activity is built.
        RootShell.path = suDir;
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(DownRootInstallDialogActivity.class).setup();
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Install", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        ask.findViewById(R.id.dialog_ok).performClick();
        // The ok click on the first dialog opened this one, so it is now the latest dialog.
        ConfirmDialog grant = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Root access", ((TextView) grant.findViewById(R.id.dialog_title)).getText().toString());
        grant.findViewById(R.id.dialog_ok).performClick();
        SharedPreferences prefs = app.getSharedPreferences("root_install_preferences_file", Context.MODE_PRIVATE);
        // Waits up to 3000 × 10 ms = 30 s, idling the main looper so that posted results run, and
        // stops at the stored flag or at any toast, whichever comes first.
        for (int i = 0; i < 3000 && !prefs.getBoolean("allow_root_install", false)
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return prefs;
    }

    @Test
    public void grantedRootIsStored() throws Exception {
        assertTrue(answer(new File("stubs").getAbsolutePath()).getBoolean("allow_root_install", false));
    }

    @Test
    public void withoutSuItToastsAFailure() throws Exception {
        // A freshly created directory holds no su.
        SharedPreferences prefs = answer(Files.createTempDirectory("nosu").toString());
        assertEquals("Could not get root access.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("allow_root_install", false));
    }
}
