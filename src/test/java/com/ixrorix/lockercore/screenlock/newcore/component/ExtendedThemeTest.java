/*
 * Loads a sample extended theme from the test resources and exercises its elements: text and
 * variable values, slider drags that unlock or fire an intent, battery and clock updates, pausing
 * and stopping the render thread, triggers and the unlock sound. setUp swaps a ThemeContext into
 * the loader by reflection, builds a ScreenContext whose ComponentFactory reports back to this
 * test, loads a ScreenRoot, wraps it in a TouchTrailView and waits until the render thread is
 * initialized. The test instance is also the intent handler, element listener and device state
 * listener: intents are collected in handled, and element and battery events are forwarded to the
 * view. Several tests poll against a deadline because the render thread, sound playback and the
 * Wi-Fi change finish asynchronously.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.newcore.engine.ActionBinding;
import com.ixrorix.lockercore.screenlock.newcore.engine.ComponentFactory;
import com.ixrorix.lockercore.screenlock.newcore.engine.DeviceStateListener;
import com.ixrorix.lockercore.screenlock.newcore.engine.DeviceStateMonitor;
import com.ixrorix.lockercore.screenlock.newcore.engine.ElementListener;
import com.ixrorix.lockercore.screenlock.newcore.engine.IntentHandler;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;
import com.ixrorix.lockercore.screenlock.newcore.engine.RenderThread;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ResourceManager;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;
import com.ixrorix.lockercore.screenlock.newcore.geometry.SoundPlayer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An extended theme (src/test/resources/newcore/skin: wallpaper, texts, a date and a slider) set
 * up the way LockScreenController does it, with this test as the controller's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendedThemeTest implements IntentHandler, ElementListener, DeviceStateListener {
    /**
     * Intents passed to handleIntent, in arrival order; the unlock end point delivers a null
     * entry.
     */
    private final ArrayList<Object> handled = new ArrayList<Object>();
    private Context context;
    private ScreenContext screen;
    private ScreenRoot root;
    /**
     * Created in setUp after root has loaded; its render thread is read by reflection and stopped
     * in tearDown.
     */
    private TouchTrailView view;

    /** The theme package: its skin files are read as raw resources of the same name. */
    private static final class ThemeContext extends ContextWrapper {
        private final Resources resources;

        ThemeContext(final Context base) {
            super(base);
            Resources app = base.getResources();
            resources = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String type, String pkg) {
                    // Names ending in the manifest map to id 1, the default wallpaper to id 2, and
                    // every other name to 0.
                    return name.endsWith(":raw/manifest") ? 1 : name.endsWith(":raw/default_lock_wallpaper") ? 2 : 0;
                }

                @Override
                public InputStream openRawResource(int id) {
                    // Id 1 reads manifest.xml; every other id, 0 included, reads the wallpaper
                    // image from the test classpath.
                    String file = id == 1 ? "manifest.xml" : "default_lock_wallpaper.jpg";
                    return ExtendedThemeTest.class.getResourceAsStream("/newcore/skin/" + file);
                }
            };
        }

        @Override
        public Resources getResources() {
            return resources;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Fixed before the root loads, so every test starts from the same background setting.
        LockerSetting.getInstance().setInt("mBgType", 0);
        LockScreenResourceLoader loader = new LockScreenResourceLoader(context);
        Field themeContext = LockScreenResourceLoader.class.getDeclaredField("themeContext");
        themeContext.setAccessible(true);
        // The loader's private themeContext is replaced before any resource is read, so the
        // manifest and wallpaper come from ThemeContext.
        themeContext.set(loader, new ThemeContext(context));
        // Passing this twice makes the test both the intent handler and the element listener for
        // every component the factory creates.
        screen = new ScreenContext(context, new ResourceManager(loader), new ComponentFactory(this, this));
        // Set before root.load, so the greeting element shows Hello, as themeLoadsAndDraws checks.
        LockScreenResourceLoader.applyString("greeting", screen.variables, "Hello");
        root = new ScreenRoot(context, screen, this);
        root.load(false);
        view = new TouchTrailView(context, root);
        // The render thread lays the tree out before its first frame.
        while (!renderThread().isInitialized()) {
            // Polls every 5 ms with no deadline, so setUp hangs if the thread never finishes
            // initializing.
            Thread.sleep(5);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Stops rendering, then waits up to 2 seconds for the thread to end so it does not run
        // into the next test.
        view.destroy();
        renderThread().join(2000);
    }

    private RenderThread renderThread() throws Exception {
        // The thread field is declared on BaseScreenElement, so it is looked up on that class and
        // read from the view.
        Field thread = BaseScreenElement.class.getDeclaredField("thread");
        thread.setAccessible(true);
        return (RenderThread) thread.get(view);
    }

    private float handleX() {
        // The slider handle's horizontal offset; after a release that reaches no end point it
        // settles back at 10.
        return ((UnlockerScreenElement) root.findComponent("slider")).getHandle().offsetX;
    }

    private void drag(float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Every drag presses at (30, 420) and moves to the target 50 ms later without lifting;
        // release sends the up event separately.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 420, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    private void release(float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs any work the up event posted, so handled is filled before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void themeLoadsAndDraws() {
        // The theme's default wallpaper, stretched to the screen.
        Bitmap wallpaper = ((WallpaperScreenElement) root.findComponent("wallpaper")).bitmap;
        assertEquals(320, wallpaper.getWidth());
        assertEquals(470, wallpaper.getHeight());
        assertEquals("Hello", ((TextScreenElement) root.findComponent("greeting")).getText());
        assertNotNull(root.findComponent("clock"));
        // Holds root's monitor while the test thread updates and draws, since the render thread
        // started in setUp works on the same root.
        synchronized (root) {
            root.update(SystemClock.elapsedRealtime());
            root.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void aConstantVariableHoldsItsValue() {
        // register returns a handle for the name, and getValue reads back 7 from the theme's
        // constant "seven".
        assertEquals(7.0, screen.variables.getValue(screen.variables.register(null, "seven")), 0.0);
    }

    @Test
    public void draggingToTheUnlockEndPointUnlocks() {
        // Dragging to x 290 puts the handle at offset 260; releasing there records exactly one
        // entry, the null of a plain unlock.
        drag(290, 420);
        assertEquals(260, handleX(), 0.5);
        release(290, 420);
        assertEquals(1, handled.size());
        assertNull(handled.get(0));
    }

    @Test
    public void draggingToAnotherEndPointStartsItsIntent() {
        // The end point at (30, 320) carries a dial intent, which reaches handleIntent on release.
        drag(30, 320);
        release(30, 320);
        assertEquals(1, handled.size());
        assertEquals(Intent.ACTION_DIAL, ((Intent) handled.get(0)).getAction());
    }

    @Test
    public void releasingElsewhereBouncesBack() {
        drag(150, 420);
        // The handle follows the nearest segment of the path, not the last one.
        assertEquals(130, handleX(), 0.5);
        release(150, 420);
        assertTrue(handled.isEmpty());
        // A release away from any end point hands over nothing, and the handle returns to offset
        // 10.
        assertEquals(10, handleX(), 0.01);
    }

    @Test
    public void batteryAndTimeChangesUpdateTheTexts() throws Exception {
        // A separate monitor with this test as listener; onBatteryChanged forwards level 42 to the
        // view, which sets the battery text to "Battery 42%".
        DeviceStateMonitor monitor = new DeviceStateMonitor(context);
        monitor.setListener(this);
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42));
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered once the broadcast has been handled, so the receiver does not outlive the
        // test.
        monitor.unregister();
        assertEquals("Battery 42%", ((TextScreenElement) root.findComponent("battery")).getText());

        TextScreenElement clock = (TextScreenElement) root.findComponent("clock");
        // the render thread may have set the text just before a minute turned: either minute does
        String earlier = DateFormat.format("HH:mm", System.currentTimeMillis() - 5000).toString();
        String before = clock.getText();
        String now = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        assertTrue(before, before.startsWith(now) || before.startsWith(earlier));
        // the seconds move on: waits for the render thread's next ticks, however slow the machine
        long end = System.currentTimeMillis() + 20_000;
        // The first sleep exceeds one second so at least one tick is due; the loop then polls for
        // a changed text until the 20-second deadline.
        Thread.sleep(1100);
        while (before.equals(clock.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(before.equals(clock.getText()));
    }

    @Test
    public void hideShowAndReleaseStopAndRestartRendering() throws Exception {
        RenderThread thread = renderThread();
        // onHide must park the render thread in WAITING within 20 seconds.
        view.onHide();
        long end = System.currentTimeMillis() + 20_000;
        while (thread.getState() != Thread.State.WAITING && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(Thread.State.WAITING, thread.getState());
        view.onShow();
        // the woken thread leaves WAITING once it gets a core, which may take a while under load
        end = System.currentTimeMillis() + 20_000;
        do {
            Thread.sleep(100);
        } while (thread.getState() == Thread.State.WAITING && System.currentTimeMillis() < end);
        assertTrue(thread.getState() != Thread.State.WAITING);
        // destroy ends the thread; join waits up to 20 seconds before the test checks that it is
        // dead.
        view.destroy();
        thread.join(20_000);
        assertFalse(thread.isAlive());
    }

    @Test(timeout = 30_000)
    public void endPointActionsWithoutAnActionOrAKnownTargetStillRun() throws Exception {
        // An Intent element with a package and class but no action still yields an intent aimed at
        // that component.
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element intent = document.createElement("Intent");
        intent.setAttribute("package", "com.example");
        intent.setAttribute("class", "com.example.Main");
        IntentLauncher launcher = new IntentLauncher(root.findComponent("greeting"));
        launcher.intentInfo = IntentInfo.fromElement(intent);
        assertEquals("com.example.Main", launcher.createIntent().getComponent().getClassName());

        // A trigger without an action attribute runs as soon as it is executed: it sets greeting's
        // visibility to false, so the element is no longer shown afterwards.
        Element trigger = document.createElement("Trigger");
        Element command = document.createElement("Command");
        command.setAttribute("target", "Data.state");
        command.setAttribute("value", "on");
        trigger.appendChild(command);
        trigger.setAttribute("target", "greeting");
        trigger.setAttribute("property", "visibility");
        trigger.setAttribute("value", "false");
        new ActionBinding(screen, trigger).execute();
        assertFalse(root.findComponent("greeting").isShown());
    }

    @Test(timeout = 30_000)
    public void aTriggerWithAnActionRunsItsOffCommand() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on first so the off command has something to change.
        wifi.setWifiEnabled(true);
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element trigger = document.createElement("Trigger");
        // A trigger with the action "up" runs its Wifi.state off command; the loop idles the main
        // looper between checks until Wi-Fi is off or 20 seconds pass.
        trigger.setAttribute("action", "up");
        Element command = document.createElement("Command");
        command.setAttribute("target", "Wifi.state");
        command.setAttribute("value", "off");
        trigger.appendChild(command);
        new ActionBinding(screen, trigger).execute();
        long end = System.currentTimeMillis() + 20_000;
        while (wifi.isWifiEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void unlockSoundPlaysTheBundledSoundWhenTheThemeHasNone() throws Exception {
        SoundPlayer player = SoundPlayer.getInstance();
        // As KeyguardControl does on unlock.
        player.init(context);
        // With null as the theme's sound, playback falls back to the bundled R.raw.sound; it runs
        // in the background, hence the polling below.
        player.playInBackground(context, null);
        // soundPool is private, so it is read by reflection to let the Robolectric shadow report
        // which resource was played.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool soundPool = (SoundPool) pool.get(player);
        long end = System.currentTimeMillis() + 20_000;
        while (!shadowOf(soundPool).wasResourcePlayed(R.raw.sound) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sound));
    }

    /**
     * Records each intent, in order, for the slider and end-point tests.
     */
    @Override
    public void handleIntent(Intent intent) {
        handled.add(intent);
    }

    /**
     * Level and reset events are not checked, so both do nothing.
     */
    @Override
    public void onLevelChanged(int level) {
    }

    @Override
    public void reset() {
    }

    /**
     * Forwarded to the view so it tracks which unlocker elements are shown or hidden.
     */
    @Override
    public void onElementAdded(UnlockerScreenElement element) {
        view.notifyShown(element);
    }

    @Override
    public void onElementRemoved(UnlockerScreenElement element) {
        view.notifyHidden(element);
    }

    /**
     * Forwards monitor events to the view; this is how the battery text changes in
     * batteryAndTimeChangesUpdateTheTexts.
     */
    @Override
    public void onBatteryChanged(boolean lowBattery, boolean charging, int level) {
        view.onBatteryChanged(lowBattery, charging, level);
    }
}
