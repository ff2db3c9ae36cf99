package com.ixrorix.zerolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that the given R files and the code's numeric literals name resolve to their entries. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void givenIdsAndLiteralsResolveToTheirNamedResources() {
        Context context = RuntimeEnvironment.getApplication();
        // lockercore R$string.default_theme_name = 0x7f090048; zero.utils R$layout.dialog_base_layout = 0x7f030007
        assertEquals(context.getString(com.ixrorix.lockercore.R.string.default_theme_name), context.getString(0x7f090048));
        assertEquals("default_theme_name", context.getResources().getResourceEntryName(0x7f090048));
        assertEquals("dialog_base_layout", context.getResources().getResourceEntryName(0x7f030007));
        assertEquals(0x7f090048, context.getResources().getIdentifier("default_theme_name", "string", "com.ixrorix.zerolocker"));
        // DeskSettingItemBaseView inflates the settings row by its literal id
        FrameLayout parent = new FrameLayout(context);
        LayoutInflater.from(context).inflate(0x7f030003, parent);
        assertNotNull(parent.findViewById(R.id.title));
        TextView title = (TextView) parent.findViewById(R.id.title);
        assertNotNull(title);
    }
}
