/*
 * Checks that a skin XML, stored XOR-encoded as the theme's raw resource, is decoded and built
 * into child views of the content frame, with positions, sizes and text evaluated from
 * expressions. builderFor serves the encoded bytes through a fake Resources and a wrapping
 * Context, builds a LockScreenController and the builder, then plants that Context into the
 * ThemeManager singleton by reflection so the next load reads it. Each test calls loadLayout(true)
 * on the result and inspects the children the builder added to the content frame.
 */
package com.ixrorix.lockercore.screenlock.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.callback.ScreenLockCallback;

import com.ixrorix.lockercore.screenlock.component.DialWidget;
import com.ixrorix.lockercore.screenlock.component.TextComponent;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * A classic skin stored encrypted as the theme's raw "security" resource, read through
 * ThemeDecoder and built by SkinLayoutBuilder.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinLayoutBuilderTest {
    private Context app;
    private FrameLayout content;
    private ItemChangeListener events;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static and shared across tests, so it is reset here:
        // imageAngleStaysInDegreesAtAnyDensity sets it to 2, and at 1 the expected margins and
        // sizes equal the skin's own numbers.
        BatteryStatus.density = 1f;
        // The frame the builder fills; every test's assertions read its children.
        content = new FrameLayout(app);
        events = new ItemChangeListener(app);
    }

    /** XOR with the key, as the theme tools store the skin. */
    static byte[] encode(String xml, String key) throws Exception {
        byte[] b = xml.getBytes("UTF-8");
        byte[] k = key.getBytes("UTF-8");
        // Key byte i % k.length makes the key repeat, so with a 7-byte key, byte 9 is XORed with
        // key byte 2; applying the same XOR again restores the text.
        for (int i = 0; i < b.length; i++) {
            b[i] ^= k[i % k.length];
        }
        return b;
    }

    /**
     * Builds a SkinLayoutBuilder whose theme serves xml, encoded with the key used here, as its
     * raw "security" resource.
     */
    private SkinLayoutBuilder builderFor(String xml) throws Exception {
        final byte[] stored = encode(xml, "gotheme");
        final Resources base = app.getResources();
        final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Only a lookup ending in ":raw/security" gets id 1; every other name falls
                // through to the application's real resources.
                return name.endsWith(":raw/security") ? 1 : base.getIdentifier(name, type, pkg);
            }

            @Override
            public InputStream openRawResource(int id) {
                // Ignores the id, and each call returns a fresh stream over the encoded bytes, so
                // every read starts at the first byte.
                return new ByteArrayInputStream(stored);
            }
        };
        Context theme = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
        FrameLayout layout = (FrameLayout) LayoutInflater.from(app).inflate(R.layout.main_1, null);
        LockScreenController controller = new LockScreenController(app, layout, new ScreenLockCallback() {
            @Override
            public void onUnlock(PageAction action) {
            }

            @Override
            public void onDismiss() {
            }
        }, events);
        // The content frame passed third is the one the assertions inspect; the other two frames
        // are fresh and never checked.
        SkinLayoutBuilder builder = new SkinLayoutBuilder(app, new FrameLayout(app), content,
                new FrameLayout(app), events, new PageFlipController(null), controller, new ResourceLoader(app));
        // ThemeManager is a singleton, so its private themeContext is overwritten on every call,
        // which makes the following loadLayout read the fake resources.
        Field f = ThemeManager.class.getDeclaredField("themeContext");
        f.setAccessible(true);
        f.set(ThemeManager.getInstance(app), theme);
        return builder;
    }

    /**
     * "10 + 5" becomes a left margin of 15 and "2 * 10" a top margin of 20; the unknown Bogus
     * element is skipped together with the Image nested inside it, leaving exactly two children.
     */
    @Test
    public void encryptedSkinBuildsElementsWithEvaluatedSizes() throws Exception {
        builderFor("<Screen frameRate=\"30\"><Image x=\"10 + 5\" y=\"2 * 10\" width=\"30\" height=\"40\"/>"
                + "<Text x=\"0\" y=\"0\" text=\"hello\"/><Bogus><Image x=\"1\" y=\"1\"/></Bogus></Screen>")
                .loadLayout(true);

        assertEquals(2, content.getChildCount());
        DialWidget image = (DialWidget) content.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
        assertEquals(15, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(30, image.getDialWidth());
        assertEquals(40, image.getDialHeight());
        assertEquals("hello", ((TextComponent) content.getChildAt(1)).getText().toString());
    }

    /**
     * An x of "#batterylevel#" is re-evaluated when the battery broadcast arrives: level 42 of
     * scale 100 moves the image to a left margin of 42, and idling the main looper delivers the
     * broadcast before the asserts.
     */
    @Test
    public void batteryChangeMovesAnElementThatReadsTheLevel() throws Exception {
        builderFor("<Screen frameRate=\"30\"><Image x=\"#batterylevel#\" y=\"0\"/></Screen>").loadLayout(true);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 42);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendBroadcast(battery);
        ShadowLooper.idleMainLooper();

        assertEquals(42, BatteryStatus.batteryLevel);
        assertEquals(42, ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).leftMargin);
    }

    /**
     * The incomplete expression "1 +" makes loadLayout throw CommandException, and no child is
     * left in the content frame.
     */
    @Test
    public void badSizeExpressionFailsTheLoad() throws Exception {
        try {
            builderFor("<Screen frameRate=\"30\"><Image x=\"1 +\" y=\"0\"/></Screen>").loadLayout(true);
            fail();
        } catch (CommandException expected) {
        }
        assertTrue(content.getChildCount() == 0);
    }

    /**
     * With density 2 the private angle field still holds 30, so the angle is not scaled by
     * density.
     */
    @Test
    public void imageAngleStaysInDegreesAtAnyDensity() throws Exception {
        BatteryStatus.density = 2f;
        builderFor("<Screen frameRate=\"30\"><Image x=\"0\" y=\"0\" angle=\"30\"/></Screen>").loadLayout(true);
        Field angle = DialWidget.class.getDeclaredField("angle");
        angle.setAccessible(true);
        assertEquals(30f, angle.getFloat(content.getChildAt(0)), 0f);
    }
}
