/*
 * Drives the default theme's lock screen under Robolectric. RootView is started with date extras
 * and resumed, then its clock, date and weather texts are read back, and broadcasts refresh the
 * weather. Synthetic drags on WeatherPanel, or on the RootView's panel, must send unlock
 * broadcasts whose "type" extra picks the plain unlock or the dialler. Locale and
 * Constant.useAnimation are process-wide statics, so each test that changes them relies on
 * restore() to put them back. Work posted to the main looper runs only when a test idles it, so
 * every start, broadcast and drag is followed by an idle.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.lockercore.screenlock.engine.CacheLockScreenManagerTest;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.NotificationItem;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.ui.NotifierItemView;
import com.ixrorix.zerolocker.weather.util.WeatherCache;
import com.ixrorix.zerolocker.weather.util.WeatherData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** The default theme's lock screen: time, date, weather, and the unlock gestures. */
@RunWith(RobolectricTestRunner.class)
public class DefaultThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured at construction so restore() can undo the Locale.setDefault calls, which would
     * otherwise leak into later tests in the same JVM.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * Runs after every test: the tests switch the locale to US or GERMANY and turn animation on,
     * and both are static state.
     */
    @After
    public void restore() {
        Locale.setDefault(locale);
        Constant.useAnimation = false;
    }

    /**
     * onStart comes before onResume, and "isdisplaydate" true is what lets the first test expect a
     * visible, non-empty date. The final idle runs whatever the two lifecycle calls posted to the
     * main looper, so the texts are filled before callers read them.
     */
    private RootView startTheme() {
        RootView root = new RootView(app);
        Bundle extras = new Bundle();
        extras.putBoolean("isdisplaydate", true);
        extras.putString("dateformat", "default");
        root.onStart(extras);
        root.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /**
     * Reads children 1 and 2 of the weather row, the temperature line and the city, and joins them
     * with "|" so one assertion covers both.
     */
    private static String weatherText(View root) {
        LinearLayout weather = root.findViewById(R.id.default_theme_weather_id);
        return ((TextView) weather.getChildAt(1)).getText() + "|" + ((TextView) weather.getChildAt(2)).getText();
    }

    @Test
    public void showsTimeDateAndCachedWeather() {
        // The US locale makes the cached 72 show with °F, unlike the German run below.
        Locale.setDefault(Locale.US);
        WeatherData cached = new WeatherData();
        cached.setCityName("Testville");
        cached.setType(1);
        cached.setCurrent(72);
        cached.setHigh(80);
        cached.setLow(60);
        // Saved before startTheme so the theme finds it in the cache on start; this test sends no
        // weather broadcast.
        WeatherCache.getInstance(app).save(cached);

        RootView root = startTheme();

        assertTrue(((TextView) root.findViewById(R.id.locker_default_clock_minute)).getText().toString().matches("\\d{1,2}:\\d\\d"));
        TextView date = root.findViewById(R.id.default_theme_date_id);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertTrue(date.getText().length() > 0);
        // Current temperature first, then low~high, then the city: 72°F, then 60~80°F from
        // setLow(60) and setHigh(80), then Testville.
        assertEquals("72°F  60~80°F|Testville", weatherText(root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.default_theme_weather_id).getVisibility());
        root.onPause();
        root.onDestroy();
    }

    /** A weatherdfilter broadcast refreshes the weather (°C outside English); a failed one keeps it. */
    @Test
    public void weatherRefreshesOnBroadcastAndKeepsItOnFailure() {
        // With a non-English locale, the same Fahrenheit figures are shown in Celsius.
        Locale.setDefault(Locale.GERMANY);
        RootView root = startTheme();
        Intent intent = new Intent("com.ixrorix.zerolauncher.locktheme.default.weatherdfilter");
        intent.putExtra("issucced", true);
        intent.putExtra("cityname", "Hamburg");
        intent.putExtra("type", 5);
        // These Fahrenheit inputs convert exactly: (212 − 32) × 5 / 9 = 100 and (32 − 32) × 5 / 9
        // = 0, which gives "100°C  0~100°C".
        intent.putExtra("curr", 212f);
        intent.putExtra("high", 212f);
        intent.putExtra("low", 32f);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100°C  0~100°C|Hamburg", weatherText(root));

        // With "issucced" false the extras carry only a message, and the text must stay at the
        // last good values.
        Intent failed = new Intent("com.ixrorix.zerolauncher.locktheme.default.weatherdfilter");
        failed.putExtra("issucced", false);
        failed.putExtra("msg", "no network");
        app.sendBroadcast(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100°C  0~100°C|Hamburg", weatherText(root));
        root.onPause();
        root.onDestroy();
    }

    /**
     * Sends a down, one move at the midpoint and an up, 50 ms apart, with coordinates relative to
     * the view. The tests below depend on the total distance fromY − toY.
     */
    private static void drag(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * Filters the recorded broadcasts to the unlock action in sending order, so earlier unlocks
     * stay at the front of the list.
     */
    private List<Intent> unlocks() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.ixrorix.zerolocker.unlock".equals(i.getAction())).toList();
    }

    /** A long drag up unlocks (from the phone icon: into the dialler); a short one slides back. Vibrate off: none. */
    @Test
    public void gesturesUnlock() {
        // With animation on, the slide runs on the looper, which is why each drag is followed by a
        // second of idleFor. quake false is what the final null vibration pattern checks.
        Constant.useAnimation = true;
        Constant.quake = false;
        WeatherPanel panel = new WeatherPanel(app);
        // Attaching the panel to an activity gives it a size and a screen position, which the
        // drags and getLocationOnScreen need.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();

        // A 10 px drag is too short: the panel slides back and no unlock is sent.
        drag(panel, 360, 1000, 990);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(unlocks().isEmpty());

        // A 600 px drag up from the middle unlocks with type 0.
        drag(panel, 360, 1000, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, unlocks().size());
        assertEquals(0, unlocks().get(0).getIntExtra("type", -1));

        int[] icon = new int[2];
        int[] origin = new int[2];
        panel.findViewById(R.id.locker_default_phone_icon).getLocationOnScreen(icon);
        panel.getLocationOnScreen(origin);
        // Converts the icon position to panel coordinates and adds 2 px, so the touch lands inside
        // the icon rather than on its edge.
        float y = icon[1] - origin[1] + 2;
        drag(panel, icon[0] - origin[0] + 2, y, y - 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent dial = unlocks().get(1);
        assertEquals(3, dial.getIntExtra("type", -1));
        // The dialler intent sits in a Bundle under "shareIntent", and that Bundle is itself
        // stored in the extras under the same key.
        assertEquals(Intent.ACTION_DIAL, ((Intent) dial.getBundleExtra("shareIntent").get("shareIntent")).getAction());
        assertNull(shadowOf(app.getSystemService(Vibrator.class)).getPattern());
    }

    /**
     * From a screen-off: the texts show over the wallpaper, an unlock vibrates (on by default), and
     * a tapped notification row unlocks and sends the notification's PendingIntent.
     */
    @Test
    public void screenOffLockIsSeeThroughVibratesOnUnlockAndOpensATappedNotification() throws Exception {
        // Here the theme runs inside the lock flow: the keyguard is started, and a screen-off
        // broadcast shows the lock window.
        KeyguardControl control = CacheLockScreenManagerTest.startKeyguard(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = CacheLockScreenManagerTest.windows(app);
        // The lock window is the last one added. Its lockview holds the RootView, whose first
        // child is the panel dragged below.
        RootView root = (RootView) ((ViewGroup) windows.get(windows.size() - 1).findViewById(R.id.lockview)).getChildAt(0);
        View panel = root.getChildAt(0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) panel.getBackground()).getColor());
        drag(panel, 360, 1000, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(control.isLocked());
        // Unlike gesturesUnlock, this test leaves Constant.quake alone, so the unlock vibrates
        // with the 50, 50 pattern.
        assertArrayEquals(new long[] { 50, 50 }, shadowOf(app.getSystemService(Vibrator.class)).getPattern());

        // A second screen-off locks again, so the notification tap has something to unlock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationItem item = new NotificationItem();
        item.setTitle("com.example.mail");
        item.setIntent(PendingIntent.getActivity(app, 0, new Intent("com.example.OPEN_MAIL"), PendingIntent.FLAG_IMMUTABLE));
        // A drag with no movement acts as a tap on the row.
        drag(new NotifierItemView(app, item), 10, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(control.isLocked());
        assertEquals("com.example.OPEN_MAIL", shadowOf(app).getNextStartedActivity().getAction());
    }
}
