/*
 * Runs the city lookup and the weather request against a local HttpServer that answers every path
 * with the current body field, and checks what each parser makes of it. Before each test the
 * server's base URL goes into the "weather_server" preferences, so both clients reach it instead
 * of a remote host. lookup and fetch set body first and then call the client; fetch returns only
 * after the callback has set its outcome, as the assertions need. This lets one server give
 * several answers within a test.
 */
package com.ixrorix.zerolocker.weather;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.ixrorix.zerolocker.weather.location.CityLookup;
import com.ixrorix.zerolocker.weather.model.CityInfo;
import com.ixrorix.zerolocker.weather.model.CityQuery;
import com.ixrorix.zerolocker.weather.net.QueryStats;
import com.ixrorix.zerolocker.weather.request.WeatherCallback;
import com.ixrorix.zerolocker.weather.request.WeatherRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The city lookup's and the weather request's answers: head result, non-JSON, missing fields. */
@RunWith(RobolectricTestRunner.class)
public class WeatherParsersTest {

    private HttpServer server;
    private String body;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which getAddress reads back when the base URL
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // body is read on each request, so changing it between calls changes the next answer.
            // The declared length is the UTF-8 byte count, not the char count.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        app.getSharedPreferences("weather_server", Context.MODE_PRIVATE).edit()
                .putString("weather_base_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List lookup(String answer) {
        body = answer;
        Location location = new Location("network");
        // The location keeps its default coordinates; only the server's answer is under test.
        return CityLookup.fetchCities(app, location, new QueryStats(), "en_US");
    }

    @Test
    public void cityLookupTakesFirstCityOnlyWhenResultIsOne() {
        // With result 1, only the first of the two listed cities is kept. That city has no "city"
        // field, so its name comes back as "--".
        List cities = lookup("{\"head\":{\"result\":1},\"cities\":[{\"cityId\":\"7\"},{\"cityId\":\"8\",\"city\":\"B\"}]}");
        assertEquals(1, cities.size());
        assertEquals("7", ((CityInfo) cities.get(0)).getCityId());
        assertEquals("--", ((CityInfo) cities.get(0)).getCityName());
        // A result other than 1, or a body that is not JSON, both give an empty list rather than
        // an exception.
        assertEquals(0, lookup("{\"head\":{\"result\":0},\"cities\":[{\"cityId\":\"7\"}]}").size());
        assertEquals(0, lookup("<html>busy</html>").size());
    }

    private String fetch(String answer) {
        body = answer;
        final String[] outcome = new String[1];
        CityQuery query = new CityQuery("Paris", "2988507");
        WeatherRequest request = new WeatherRequest(app, query, new WeatherCallback() {
            public void onTimeout() { outcome[0] = "timeout"; }
            public void onCancelled() { outcome[0] = "cancelled"; }
            // Joins the name kept from the query with two parsed fields. A current of 68 prints as
            // "68.0", so the value is held as a floating-point number.
            public void onSuccess(CityQuery q, List queries) { outcome[0] = q.cityName + " " + q.info.getType() + " " + q.info.getCurrent(); }
            public void onFailure() { outcome[0] = "failure"; }
        });
        request.setLanguage("fr_FR");
        request.start();
        request.release();
        return outcome[0];
    }

    @Test
    public void weatherRequestFailsUnlessResultIsOneWithWeather() {
        // Only result 1 with a weather object reaches onSuccess. A 0 result, a missing weather
        // object and non-JSON each end in onFailure rather than timeout or cancel.
        assertEquals("Paris 1 68.0", fetch("{\"head\":{\"result\":1},\"weather\":{\"type\":1,\"current\":68,\"high\":75,\"low\":57}}"));
        assertEquals("failure", fetch("{\"head\":{\"result\":0},\"weather\":{\"type\":1,\"current\":68,\"high\":75,\"low\":57}}"));
        assertEquals("failure", fetch("{\"head\":{\"result\":1}}"));
        assertEquals("failure", fetch("not json"));
    }
}
