package com.solrevia.climbpack.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Common parent of the URL builders: the base URL followed by URL-encoded query parameters. When
 * the JVM system property climbpack.api is set (for example http://127.0.0.1:8090), it takes the
 * place of the base URL's scheme and host; unset, the real host stays.
 */
public class UrlBuilder {
    /** No real key exists here: placeholders, like AdManager's zero ids. */
    static final String MAP_KEY = "00000-00000-00000-00000-00000-00000";
    static final String WEATHER_KEY = "00000000000000000000000000000000";

    private final StringBuilder url;

    UrlBuilder(String baseUrl) {
        String api = System.getProperty("climbpack.api");
        url = new StringBuilder(api == null ? baseUrl : baseUrl.replaceFirst("^[a-z]+://[^/]+", api));
    }

    void add(String name, Object value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=');
        try {
            url.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
