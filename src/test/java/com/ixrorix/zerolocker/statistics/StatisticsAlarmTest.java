package com.ixrorix.zerolocker.statistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.gau.go.gostaticsdk.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The start sets the basic-info alarm (15 s); when it fires, the basic info reaches the SDK. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsAlarmTest {

    @Test
    public void theStatisticsAlarmUploadsTheBasicInfoThroughTheSdk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm basicInfo = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            long delay = alarm.triggerAtTime - System.currentTimeMillis();
            if (delay > 10_000 && delay <= 15_000) {
                basicInfo = alarm;
            }
        }
        basicInfo.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        StatisticsManager sdk = StatisticsManager.getInstance(context);
        String expected = "upLoadBasicInfoStaticData|84|200|false|false|5|false|||1.6||||-1";
        for (int i = 0; i < 100 && !sdk.records.contains(expected); i++) {
            Thread.sleep(50);
        }
        assertTrue(sdk.records.toString(), sdk.records.contains(expected));
    }
}
