/*
 * Checks Dimension parsing and evaluation against a BindingContext: operator precedence, variable
 * lookups, string joining, constancy, and null for malformed or empty input.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrorix.lockercore.screenlock.newcore.engine.BindingContext;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimensionTest {

    @Test
    public void expressionsReadVariablesAndKeepOperatorPrecedence() {
        BindingContext variables = new BindingContext();
        LockScreenResourceLoader.applyNumber("screen_width", variables, 480.0);
        LockScreenResourceLoader.applyString("city", variables, "Paris");
        // (480 - 40) / 2 gives 220, then 3 * -2 % 4 runs left to right as -6 % 4, which is -2 in
        // Java, for 218; evaluating % first would give 214.
        Dimension center = Dimension.parse("(#screen_width - 40) / 2 + 3 * -2 % 4");
        assertEquals(218.0, center.evaluate(variables), 0.0);
        assertFalse(center.isConstant(variables));
        // A variable without a value counts as 0; a text joins strings.
        assertEquals(1.0, Dimension.parse("#unknown + 1").evaluate(variables), 0.0);
        assertEquals("Paris 2", Dimension.parse("@city + ' ' + 2").evaluateText(variables));
        // The unset variable still counts as constant, while #screen_width, which holds a value,
        // made center non-constant.
        assertTrue(Dimension.parse("#unknown + 1").isConstant(variables));
    }

    @Test
    public void aBadOrEmptyExpressionGivesNoDimension() {
        // Empty text, an unclosed parenthesis, a missing operand, a bare # and an unknown operator
        // each give null instead of throwing.
        assertNull(Dimension.parse(""));
        assertNull(Dimension.parse("(1 + 2"));
        assertNull(Dimension.parse("3 +"));
        assertNull(Dimension.parse("#"));
        assertNull(Dimension.parse("2 $ 3"));
    }
}
