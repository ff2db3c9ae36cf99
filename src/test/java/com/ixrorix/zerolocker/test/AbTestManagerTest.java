/*
 * Checks that the A/B type is "z" before start and that start picks one of "a" to "d". The chosen
 * group is stored in AbTestPrefs under the manager's test id and read back. A second start keeps
 * the same group instead of drawing a new one.
 */
package com.ixrorix.zerolocker.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrorix.zerolocker.test.abtest.AbTestPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    @Test
    public void theAbGroupIsChosenOnceStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        AbTestManager manager = AbTestManager.getInstance();
        // Before start the type is "z", the same value later passed as the prefs default, and "d"
        // is not enabled.
        assertEquals("z", manager.getTestType());
        assertFalse(manager.isEnabled("d"));

        manager.start();
        String group = manager.getTestType();
        assertTrue(Arrays.asList("a", "b", "c", "d").contains(group));
        assertEquals(group, AbTestPrefs.getAbTestUser(context, manager.getTestId(), "z"));
        assertTrue(manager.isInGroup(group));
        manager.start();
        assertEquals(group, manager.getTestType());
    }
}
