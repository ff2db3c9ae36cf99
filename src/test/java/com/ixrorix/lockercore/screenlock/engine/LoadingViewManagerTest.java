/*
 * Turns the lock on, puts another app on top and starts the keyguard service, without choosing a
 * theme. The preview broadcast should then show the loading overlay window and set
 * LoadingViewManager.active, with the lock not yet up. The test then draws the surface view's
 * frames on a small canvas, idling the main looper between frames. It stops once the overlay
 * window is removed or ten seconds pass, and expects the lock up and the overlay gone.
 */
package com.ixrorix.lockercore.screenlock.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.service.KeyguardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

/**
 * A theme preview: the loading overlay covers the screen, asks for the lock when faded in, and
 * goes away once the lock has resumed it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewManagerTest {

    /**
     * Searches every window rather than taking the newest, so a lock window added later doesn't
     * hide the overlay; gives null once the overlay has been removed.
     */
    private static LockerLoadingView loadingWindow(Application app) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View v : views) {
            if (v instanceof LockerLoadingView) {
                return (LockerLoadingView) v;
            }
        }
        return null;
    }

    @Test
    public void previewShowsTheLoadingOverlayUntilTheLockIsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyguardControl control = KeyguardControl.getInstance();
        KeyguardControl.setContext(app);
        LockerSetting.getInstance().setBoolean("mIsUseLock", true);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example", "com.example.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        Robolectric.buildService(KeyguardService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent("com.ixrorix.zerolocker.intent.action.LOCKER_PREVIEW"));
        shadowOf(Looper.getMainLooper()).idle();
        LockerLoadingView loading = loadingWindow(app);
        assertTrue(LoadingViewManager.active);
        assertTrue(loading != null);
        assertFalse(control.isLocked());

        // The surface thread's frames, drawn here; the animation runs on the wall clock (~4 s).
        LoadingSurfaceView surface = (LoadingSurfaceView) loading.getChildAt(0);
        // The canvas only has to take the draw calls; its 10x10 pixels are never checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Ten seconds of wall time, more than twice the animation's ~4 s, so a stuck overlay fails
        // the asserts below instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (loadingWindow(app) != null && System.currentTimeMillis() < end) {
            surface.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
            // Real time has to pass because the animation follows the wall clock, not the paused
            // looper.
            Thread.sleep(20);
        }
        assertTrue(control.isLocked());
        assertTrue(loadingWindow(app) == null);
        // Ends with the same control.dispatch call the other engine tests make in tearDown.
        control.dispatch(4, 0, null);
    }
}
