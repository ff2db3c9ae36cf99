package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the weather/city server (the app's placeholder host cityapi.example), served by
 * StubServer from the cities in stubs/weather-cities.csv:
 * - GET /weather/city/gps?latlng=LAT,LNG&lang=..: the nearest city within 100 km, as
 *   {"head":{"result":1,"costTime":0},"cities":[{...}]}; no city that near gives an empty list.
 * - GET /weather/city/weather?cityId=ID&lang=..: that city's weather (type, current/high/low in
 *   °F) as {"head":{"result":1,"costTime":0},"weather":{...}}; an unknown id gives result 0.
 */
final class WeatherHandler implements HttpHandler {

    private final List<String[]> cities = new ArrayList<>();

    WeatherHandler() {
        try {
            for (String line : Files.readAllLines(Paths.get("stubs", "weather-cities.csv"), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    cities.add(line.split(","));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("stubs/weather-cities.csv not readable", e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/weather/city/gps") && params.containsKey("latlng")) {
            body = city(params.get("latlng"));
        } else if (path.equals("/weather/city/weather") && params.containsKey("cityId")) {
            body = weather(params.get("cityId"));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String city(String latlng) {
        String[] parts = latlng.split(",");
        double lat = Double.parseDouble(parts[0]);
        double lng = Double.parseDouble(parts[1]);
        String[] nearest = null;
        double best = 100;
        for (String[] c : cities) {
            double km = distanceKm(lat, lng, Double.parseDouble(c[6]), Double.parseDouble(c[7]));
            if (km <= best) {
                best = km;
                nearest = c;
            }
        }
        String list = nearest == null ? "" : "{\"cityId\":\"" + nearest[0] + "\",\"city\":\"" + nearest[1]
                + "\",\"oldId\":\"" + nearest[2] + "\",\"state\":\"" + nearest[3] + "\",\"country\":\""
                + nearest[4] + "\",\"timeZone\":\"" + nearest[5] + "\"}";
        return "{\"head\":{\"result\":1,\"costTime\":0},\"cities\":[" + list + "]}";
    }

    private String weather(String cityId) {
        for (String[] c : cities) {
            if (c[0].equals(cityId)) {
                return "{\"head\":{\"result\":1,\"costTime\":0},\"weather\":{\"cityId\":\"" + c[0]
                        + "\",\"type\":" + c[8] + ",\"current\":" + c[9] + ",\"high\":" + c[10]
                        + ",\"low\":" + c[11] + "}}";
            }
        }
        return "{\"head\":{\"result\":0,\"costTime\":0}}";
    }

    /** Great-circle distance in km. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
