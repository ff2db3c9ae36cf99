/*
 * Registers AlarmReceiver for every action in AlarmClockActions.alarmActions and counts onAlarm
 * calls through its static listener. One alarm broadcast and one unrelated broadcast must give
 * exactly one call.
 */
package com.ixrorix.lockercore.screenlock.util.alarmclock;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmClockActionTellsTheLockToLeave() {
        Context context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        for (String action : AlarmClockActions.alarmActions) {
            filter.addAction(action);
        }
        context.registerReceiver(new AlarmReceiver(), filter);
        // A one-element array serves as a counter that the anonymous listener can change.
        final int[] alarms = {0};
        AlarmReceiver.setListener(new AlarmListener() {
            @Override
            public void onAlarm() {
                alarms[0]++;
            }
        });

        context.sendBroadcast(new Intent("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT"));
        context.sendBroadcast(new Intent("com.example.NOT_AN_ALARM"));
        // Delivers both queued broadcasts before the count is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, alarms[0]);
        // The listener is static and is cleared here, but only when the assertion passed.
        AlarmReceiver.setListener(null);
    }
}
