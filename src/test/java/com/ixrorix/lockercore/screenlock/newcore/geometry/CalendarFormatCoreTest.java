/*
 * Checks that CalendarFormatter renders three fixed Gregorian days as the expected lunar date
 * texts, using the Asia/Shanghai time zone.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarFormatCoreTest {

    private static String lunar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        // clear() zeroes every field, and noon keeps the instant well inside the day; the month
        // argument is zero-based, so Calendar constants are passed.
        calendar.clear();
        calendar.set(year, month, day, 12, 0);
        return new CalendarFormatter(RuntimeEnvironment.getApplication()).format(calendar);
    }

    @Test
    public void lunarDatesOfKnownDays() {
        assertEquals("正月初一", lunar(2024, Calendar.FEBRUARY, 10));
        assertEquals("闰二月初一", lunar(2023, Calendar.MARCH, 22));
        assertEquals("腊月廿九", lunar(2024, Calendar.FEBRUARY, 8));
    }
}
