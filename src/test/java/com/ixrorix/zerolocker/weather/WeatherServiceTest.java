/*
 * Runs WeatherService end to end under Robolectric. Fixes come from the shadow LocationManager,
 * and lookup and weather calls go to a StubServer whose base URL is put in the "weather_server"
 * preferences. Results come back as broadcasts caught by a receiver registered in setUp. Tests
 * start the service, send the forced-refresh broadcast and feed a fix, then poll with
 * awaitWeather. setUp resets the WeatherCache singleton by reflection; tearDown destroys the
 * service, stops the server and restores the default locale that the first test changes.
 */
package com.ixrorix.zerolocker.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView;

import com.ixrorix.zerolocker.weather.util.WeatherCache;
import com.ixrorix.zerolocker.weather.util.WeatherService;
import com.ixrorix.zerolocker.weather.util.WeatherData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.StubServer;

/** WeatherService's refresh: location, city lookup and weather on the stand-in server, broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    /**
     * The receiver adds to this on the main looper thread, and awaitWeather reads it between idles
     * on that same thread.
     */
    private final List<Intent> received = new ArrayList<>();
    private Application app;
    private StubServer server;
    private ServiceController<WeatherService> service;
    /**
     * The default is captured when the test object is built, before any test changes it, so
     * tearDown can restore it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = WeatherCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = StubServer.start();
        app.getSharedPreferences("weather_server", Context.MODE_PRIVATE).edit()
                .putString("weather_base_url", server.baseUrl()).commit();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.ixrorix.zerolauncher.locktheme.default.weatherdfilter"));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location and both providers are turned on, so the service can use the network provider
        // and then fall back to GPS, as the no-fix test expects.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled("network", true);
        shadowOf(manager).setProviderEnabled("gps", true);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        Locale.setDefault(locale);
    }

    /** Starts the service, then asks for a forced refresh (failures are broadcast only for these). */
    private void startAndRefresh() {
        service = Robolectric.buildService(WeatherService.class, new Intent()).create().startCommand(0, 1);
        Intent reflush = new Intent("com.ixrorix.zerolauncher.locktheme.default.weatherreflush");
        Bundle extras = new Bundle();
        extras.putBoolean("weather_isforce_reflush", true);
        reflush.putExtras(extras);
        app.sendBroadcast(reflush);
        // Idling delivers the refresh broadcast to the service on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void simulateFix(double lat, double lng) {
        Location location = new Location("network");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    /** Runs the main looper until the service's broadcast arrives (lookup and fetch run off it). */
    private Intent awaitWeather() throws InterruptedException {
        // a generous bound: lookup and fetch run on real threads, slow on a loaded 2-core machine
        for (long end = System.currentTimeMillis() + 30_000; received.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("no weather broadcast", received.isEmpty());
        // Only the first broadcast is returned, so a test clears received before it waits for a
        // further round.
        return received.get(0);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Depth-first walk that appends each TextView's text followed by '|'. This lets "|Paris|"
        // match a whole text, though not the very first one, which has no leading '|'.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void defaultThemeStartsServiceWhichLocatesLooksUpFetchesCachesAndThemeShowsWeather() throws Exception {
        // Under this locale the theme must show "20°C  14~24°C" for the broadcast's 68, 57 and 75.
        // That matches Fahrenheit-to-Celsius conversion: (68−32)×5/9 = 20, 57 gives 13.9 and 75
        // gives 23.9, rounded.
        Locale.setDefault(Locale.FRANCE);
        RootView theme = new RootView(app);
        theme.onStart(new Bundle());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WeatherService.class.getName(), started.getComponent().getClassName());
        // The service is built from the intent the theme started, so it runs with whatever extras
        // the theme put there.
        service = Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Coordinates in Paris; the server's city id 2988507 for them is checked later in the
        // cache.
        simulateFix(48.85, 2.35);
        Bundle weather = awaitWeather().getExtras();
        // Idling again lets the theme handle the weather before its texts are collected.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collectTexts(theme, texts);
        theme.onDestroy();
        assertTrue(texts.toString(), texts.toString().contains("|Paris|"));
        assertTrue(texts.toString(), texts.toString().contains("20°C  14~24°C"));
        assertTrue(weather.getBoolean("issucced"));
        assertEquals("Paris", weather.getString("cityname"));
        assertEquals(1, weather.getInt("type"));
        assertEquals(68f, weather.getFloat("curr"), 0.01);
        assertEquals(75f, weather.getFloat("high"), 0.01);
        assertEquals(57f, weather.getFloat("low"), 0.01);
        WeatherData cached = WeatherCache.getInstance(app).load();
        assertEquals("2988507", cached.getCityId());
        assertEquals(68f, cached.getCurrent(), 0.01);
    }

    @Test
    public void unknownPlaceOrNoNetworkBroadcastsFailureAndKeepsCachedWeather() throws Exception {
        // Saved with the current time as its last field. Its name must survive each failed refresh
        // below.
        WeatherData old = WeatherData.parse("0#5128581#New York#4#50.0#55.0#41.0#" + System.currentTimeMillis());
        WeatherCache.getInstance(app).save(old);
        startAndRefresh();
        simulateFix(0.0, -30.0); // mid-Atlantic: the server knows no city there
        Bundle failure = awaitWeather().getExtras();
        assertFalse(failure.getBoolean("issucced"));
        // The failure for an unknown place carries msg "3".
        assertEquals("3", failure.getString("msg"));

        // Paris is found but its weather is not: the cache keeps New York's name with its weather
        received.clear();
        // The previous service is destroyed before the next start, so a single instance receives
        // the refresh and the fix.
        service.destroy();
        HttpServer lookupOnly = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This server has only the GPS city path. Every other path, the weather request included,
        // gets HttpServer's 404 for an unmatched context.
        lookupOnly.createContext("/weather/city/gps", exchange -> {
            byte[] body = ("{\"head\":{\"result\":1,\"costTime\":0},\"cities\":[{\"cityId\":\"2988507\",\"city\":\"Paris\","
                    + "\"oldId\":\"FRXX0076\",\"state\":\"Ile-de-France\",\"country\":\"FR\",\"timeZone\":\"Europe/Paris\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lookupOnly.start();
        // The base URL now names the lookup-only server; the StubServer keeps running but is no
        // longer used.
        app.getSharedPreferences("weather_server", Context.MODE_PRIVATE).edit()
                .putString("weather_base_url", "http://127.0.0.1:" + lookupOnly.getAddress().getPort()).commit();
        try {
            startAndRefresh();
            simulateFix(48.85, 2.35);
            assertFalse(awaitWeather().getExtras().getBoolean("issucced"));
        } finally {
            lookupOnly.stop(0);
        }
        // New York, not Paris: a lookup that succeeds without weather leaves the cached entry as
        // it was.
        assertEquals("New York", WeatherCache.getInstance(app).load().getCityName());

        received.clear();
        service.destroy();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection. The forced refresh
        // must still end in a failure broadcast with the cache unchanged.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startAndRefresh();
        simulateFix(48.85, 2.35);
        assertFalse(awaitWeather().getExtras().getBoolean("issucced"));
        assertEquals("New York", WeatherCache.getInstance(app).load().getCityName());
    }

    @Test
    public void noFixTimesOutOnNetworkThenOnGpsAndBroadcastsFailure() throws Exception {
        // A fresh cache puts the service's first timer tick an hour away; with no cache the
        // Timer thread posts a refresh at a moment of its own, which could land after the clock
        // has moved and restart the network request behind the GPS retry.
        WeatherCache.getInstance(app).save(WeatherData.parse("0#5128581#New York#4#50.0#55.0#41.0#" + System.currentTimeMillis()));
        // No fix is simulated in this test, so the network and GPS waits must both run out.
        startAndRefresh();
        // 15 s on the network provider, then the retry on GPS for 50 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // After only the 15 s network wait, nothing may be broadcast, because the GPS retry is
        // still pending.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        Bundle failure = awaitWeather().getExtras();
        assertFalse(failure.getBoolean("issucced"));
        // This no-fix failure carries msg "2".
        assertEquals("2", failure.getString("msg"));
    }
}
