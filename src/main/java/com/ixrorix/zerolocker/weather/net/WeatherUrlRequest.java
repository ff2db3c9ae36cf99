/*
 * Describes one HTTP request to the weather server: base URL, ordered query parameters, method,
 * timeouts, optional body and headers. Callers add parameters with addParam or addDefaultParams
 * and then call buildUrl, which appends them URL-encoded in insertion order. The getters expose
 * the remaining settings to whatever consumes the request.
 */
package com.ixrorix.zerolocker.weather.net;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ixrorix.zerolocker.weather.util.LanguageUtils;

public final class WeatherUrlRequest {
    private byte[] body;
    private List headers;
    /**
     * Both timeouts default to 25000, and nothing shown changes them.
     */
    private int connectTimeout = 25000;
    private int readTimeout = 25000;
    private int maxRetries = 1;
    private final String url;
    private String method;
    /**
     * Kept as a list, so order is preserved and duplicate names are all sent.
     */
    private final ArrayList params;
    private final int priority;
    private boolean cacheEnabled;
    private final HashMap properties;

    public WeatherUrlRequest(String url) {
        this.url = url;
        this.method = "GET";
        this.params = new ArrayList();
        this.priority = -1;
        this.cacheEnabled = false;
        this.properties = new HashMap();
    }

    public final boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final int getReadTimeout() {
        return this.readTimeout;
    }

    /**
     * Returns the new parameter; nothing checks whether the name is already present.
     */
    public final RequestParam addParam(String name, String value) {
        RequestParam param;
        this.params.add(param = new RequestParam(name, value));
        return param;
    }

    public final HashMap getProperties() {
        return this.properties;
    }

    public final byte[] getBody() {
        return this.body;
    }

    public final List getHeaders() {
        return this.headers;
    }

    public final String getMethod() {
        return this.method;
    }

    /**
     * With no parameters the base URL comes back unchanged. For example, lang=en_US and
     * latlng=1.5,2 give base?lang=en_US&latlng=1.5%2C2. UTF-8 URL encoding turns spaces into +
     * rather than %20.
     */
    public final String buildUrl() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append(this.url);
        int size = this.params.size();
        if(size > 0) {
            builder.append("?");
        }

        // Appends each parameter as an URL-encoded name=value pair.
        for(int index = 0; index < size; ++index) {
            RequestParam param;
            String part = (param = (RequestParam)this.params.get(index)).getName();
            String piece = "utf-8";
            part = URLEncoder.encode(part, piece);
            builder.append(part);
            builder.append("=");
            piece = param.getValue();
            part = "utf-8";
            piece = URLEncoder.encode(piece, part);
            builder.append(piece);
            int next;
            // The separator goes only between pairs, so the URL never ends with &.
            if((next = index + 1) < size) {
                builder.append("&");
            }
        }

        return builder.toString();
    }

    /**
     * Adds the same three names CityLookup adds by hand, but with the language from LanguageUtils;
     * using both on one request would send each name twice.
     */
    public final void addDefaultParams(Context context) {
        addParam("lang", LanguageUtils.getLanguage(context));
        addParam("sys", Build.VERSION.RELEASE);
        addParam("ps", "2.0");
    }

    /**
     * Base URL of the city and weather server: the "weather_base_url" preference of "weather_server",
     * by default the server's placeholder host.
     */
    public static String getBaseUrl(Context context) {
        // The preference is read on every call, so a changed base URL applies to the next request.
        return context.getSharedPreferences("weather_server", Context.MODE_PRIVATE)
                .getString("weather_base_url", "https://cityapi.example");
    }
}
