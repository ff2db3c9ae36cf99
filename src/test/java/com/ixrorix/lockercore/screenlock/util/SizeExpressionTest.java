/*
 * Exercises AppUtils.parseValue, which turns an expression into an int value plus flags.
 * Expressions can use + - * / %, parentheses, unary minus, dp and px units and # markers.
 * Malformed input throws CommandException. Plain JUnit is enough, since ScreenMetrics.density and
 * the BatteryStatus fields are static and set directly.
 */
package com.ixrorix.lockercore.screenlock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixrorix.lockercore.screenlock.engine.BatteryStatus;
import com.ixrorix.lockercore.screenlock.engine.CommandException;
import com.ixrorix.lockercore.screenlock.engine.DimensionValue;

import org.junit.Test;

public class SizeExpressionTest {

    @Test
    public void arithmeticWithUnitsAndMarkers() throws Exception {
        // Multiplication binds first: 2 * 3 = 6, then 10 + 6 = 16.
        assertEquals(16, AppUtils.parseValue("10 + 2 * 3").value);
        assertEquals(-9, AppUtils.parseValue("-(1 + 2) * 3").value);
        assertEquals(4, AppUtils.parseValue("7 / 2").value); // 3.5 rounds
        assertEquals(1, AppUtils.parseValue("7 % 3").value);
        ScreenMetrics.density = 2.0f;
        // At density 2.0 the 10 px count as 5, so 20 + 5 = 25.
        assertEquals(25, AppUtils.parseValue("20dp + 10px").value);
        // density is static, so it is reset to keep later parses unscaled.
        ScreenMetrics.density = 1.0f;

        BatteryStatus.batteryLevel = 80;
        BatteryStatus.smsCount = 3;
        // Markers work both with a closing # and without one. 80 / 2 + 3 = 43.
        DimensionValue v = AppUtils.parseValue("#batterylevel# / 2 + #sms");
        assertEquals(43, v.value);
        // With both markers used, bits 32 and 64 are both expected to be set.
        assertEquals(32 | 64, v.flags);
        // An empty expression gives 0 rather than an exception.
        assertEquals(0, AppUtils.parseValue("").value);
    }

    @Test
    public void badExpressionsThrow() {
        // In order: a dangling operator, an unclosed parenthesis, an unknown operator, an unknown
        // marker and division by zero.
        for (String bad : new String[] {"1 +", "(2 * 3", "2 $ 3", "#nosuch + 1", "1 / 0"}) {
            try {
                AppUtils.parseValue(bad);
                fail(bad);
            } catch (CommandException expected) {
            }
        }
    }
}
