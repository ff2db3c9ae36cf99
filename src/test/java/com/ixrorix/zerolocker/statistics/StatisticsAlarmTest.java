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
            // found by its action: the RTC alarm's time left shrinks with the wall clock, and the
            // start may take seconds on a slow machine
            long delay = alarm.triggerAtTime - System.currentTimeMillis();
            if ("action_auto_check_base_statistics".equals(shadowOf(alarm.operation).getSavedIntent().getAction())
                    && delay <= 15_000) {
                basicInfo = alarm;
            }
        }
        basicInfo.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        StatisticsManager sdk = StatisticsManager.getInstance(context);
        String expected = "upLoadBasicInfoStaticData|84|200|false|false|5|false|||1.6||||-1";
        for (int i = 0; i < 400 && !sdk.records.contains(expected); i++) {
            Thread.sleep(50);
        }
        assertTrue(sdk.records.toString(), sdk.records.contains(expected));
    }
}
