/*
 * Checks that ItemChangeListener passes the unlock broadcast's Intent to its DataCallback, counts
 * the close broadcast on its Listener, registers the unlock receiver as not exported, and delivers
 * nothing after release(). One-element arrays let the anonymous callbacks record what they get.
 */
package com.ixrorix.lockercore.screenlock.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ItemChangeListenerTest {

    @Test
    public void unlockAndCloseBroadcastsReachTheEngineUntilReleased() {
        Context app = RuntimeEnvironment.getApplication();
        ItemChangeListener hub = new ItemChangeListener(app);
        final Object[] data = {null};
        final int[] closed = {0};
        hub.setDataCallback(new DataCallback() {
            @Override
            public void onData(Object d) {
                data[0] = d;
            }
        });
        hub.setListener(new Listener() {
            @Override
            public void onEvent() {
                closed[0]++;
            }
        });
        app.sendBroadcast(new Intent("com.ixrorix.zerolocker.unlock").putExtra("theme", "t"));
        app.sendBroadcast(new Intent("com.ixrorix.zerolocker.close"));
        // Both broadcasts are queued, and a single idle of the main looper delivers them in order
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("t", ((Intent) data[0]).getStringExtra("theme"));
        assertEquals(1, closed[0]);
        // only this app may send them: another app's unlock would dismiss the lock screen
        assertTrue(shadowOf((Application) app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter
                .hasAction("com.ixrorix.zerolocker.unlock") && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));

        hub.release();
        // Cleared first, so null after the next broadcast can only mean nothing was delivered
        // after release.
        data[0] = null;
        app.sendBroadcast(new Intent("com.ixrorix.zerolocker.unlock"));
        ShadowLooper.idleMainLooper();
        assertNull(data[0]);
    }
}
