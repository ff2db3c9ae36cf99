/*
 * Loads the rix theme's RootView by class name through its Context constructor, as the lock does,
 * and checks two things. A colour chosen on one instance must be selected again on a freshly
 * loaded one. A slide up on the container must send a type 0 unlock and leave the container's
 * bottom margin at RootView.contentHeight.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The rix theme, loaded by its class name as the lock does: the colour choice stays, sliding up unlocks. */
@RunWith(RobolectricTestRunner.class)
public class RixThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private RootView load() throws Exception {
        RootView root = (RootView) Class.forName("com.ixrorix.zerolauncher.locktheme.rix.view.RootView")
                .getConstructor(Context.class).newInstance(app);
        // Null extras are passed on start, and both tests start and resume the view before
        // touching it.
        root.onStart(null);
        root.onResume();
        return root;
    }

    @Test
    public void colourPickIsStillSelectedOnTheNextLock() throws Exception {
        RootView first = load();
        // Swatch view 6 gives selectedIndex 8, so the number in the view's name is not the index.
        first.container.colorView.swatchView6.performClick();
        assertEquals(8, first.container.colorView.selectedIndex);
        first.onPause();
        first.onDestroy();

        // A new instance, loaded after the first is paused and destroyed, must read back the same
        // index, so the choice outlives the view.
        RootView next = load();
        assertEquals(8, next.container.colorView.selectedIndex);
    }

    @Test
    public void slidingUpUnlocks() throws Exception {
        RootView root = load();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        LockThemeContainer c = root.container;
        long t = SystemClock.uptimeMillis();
        // The drag runs from y 1200 through 900 to 500: 700 px up in 100 ms.
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1200, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 900, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent unlock = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.ixrorix.zerolocker.unlock".equals(i.getAction())).findFirst().get();
        assertEquals(0, unlock.getIntExtra("type", -1));
        // After the unlock animation, the container's bottom margin has moved to
        // RootView.contentHeight.
        assertEquals(RootView.contentHeight, c.containerParams.bottomMargin);
    }
}
