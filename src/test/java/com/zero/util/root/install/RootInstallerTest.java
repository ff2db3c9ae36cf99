/*
 * Tests RootInstaller.rootInstall with a fresh singleton for each test. With root install allowed,
 * the file goes through su, found on a path that begins with the stubs directory, and ends in a
 * success or failure callback plus a toast. With it not allowed, SystemInstallActivity is started,
 * and that activity opens a package-archive view of the file. Callback results arrive on the
 * results queue; toasts are awaited by idling the main looper.
 */
package com.zero.util.root.install;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zero.util.root.RootShell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** rootInstall: pm install through the stand-in su when allowed, the system installer when not. */
@RunWith(RobolectricTestRunner.class)
public class RootInstallerTest {

    /**
     * Read once when the class is initialized, before any setUp changes RootShell.path, so each
     * setUp rebuilds the path from the original value.
     */
    private static final String SYSTEM_PATH = RootShell.path;
    private Application app;
    private RootInstaller installer;
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    private final RootInstallCallbackStub callback = new RootInstallCallbackStub() {
        public void onInstallStart(long id, String path) { }
        public void onInstallFailed(long id, String path) { results.add("failed " + id); }
        public void onInstallSuccess(long id, String path) { results.add("installed " + id); }
        public android.os.IBinder asBinder() { return this; }
    };

    @Before
    public void setUp() throws Exception {
        // The stubs directory is prepended with the platform path separator, ahead of the original
        // entries.
        RootShell.path = new File("stubs").getAbsolutePath() + File.pathSeparator + SYSTEM_PATH;
        // Clears the private static instance by reflection, so getInstance builds a new installer
        // instead of returning one left by an earlier test.
        Field instance = RootInstaller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        installer = RootInstaller.getInstance(app);
    }

    /**
     * Writes the same four fixed bytes under any name into the app's files directory. The tests
     * differ only by name: game.apk installs and notes.txt fails.
     */
    private String file(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        Files.write(f.toPath(), new byte[] { 'P', 'K', 3, 4 });
        return f.getPath();
    }

    /**
     * Waits up to 3000 × 10 ms = 30 s for any toast, idling the main looper each pass so that
     * posted toasts are shown.
     */
    private String awaitToast() throws InterruptedException {
        for (int i = 0; i < 3000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void installsThroughSuWhenAllowed() throws Exception {
        installer.setAllowRootInstall(true);
        String apk = file("game.apk");
        installer.rootInstall(false, 7, apk, callback);
        // poll returns null after 10 s with no result, which makes the assertion fail rather than
        // hang.
        assertEquals("installed 7", results.poll(10, TimeUnit.SECONDS));
        assertEquals("Installed " + apk + ".", awaitToast());
    }

    @Test
    public void aFailedInstallIsCountedAndReported() throws Exception {
        installer.setAllowRootInstall(true);
        installer.rootInstall(false, 8, file("notes.txt"), callback);
        assertEquals("failed 8", results.poll(10, TimeUnit.SECONDS));
        assertEquals("Installation failed.", awaitToast());
        // A single failed install raises key_cancle_get_root_time from its default 0 to 1.
        assertEquals(1, app.getSharedPreferences("root_install_preferences_file", Context.MODE_PRIVATE)
                .getInt("key_cancle_get_root_time", 0));
    }

    @Test
    public void opensTheSystemInstallerWhenNotAllowed() throws Exception {
        String apk = file("game.apk");
        // setAllowRootInstall(true) is never called on this fresh instance, so the call takes the
        // system-installer branch.
        installer.rootInstall(false, 9, apk, callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemInstallActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is passed in, so the activity receives exactly what rootInstall put
        // in it.
        Activity activity = Robolectric.buildActivity(SystemInstallActivity.class, started).create().get();
        Intent view = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(apk)), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // poll() without a timeout returns null at once, confirming that no callback had fired on
        // this path by then.
        assertEquals(null, results.poll());
    }
}
