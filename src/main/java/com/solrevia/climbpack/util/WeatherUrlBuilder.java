/*
 * Builds the current weather request. The key goes on only when withKey is true. The chained
 * setters append latitude, longitude, language and units as strings, URL-encoded, in call order.
 * Whichever parameter comes first gets the question mark.
 */
package com.solrevia.climbpack.util;

/**
 * The weather service's current weather URL. withKey says whether the key goes on.
 */
public class WeatherUrlBuilder extends UrlBuilder {

    public WeatherUrlBuilder(String baseUrl, boolean withKey) {
        super(baseUrl);
        if (withKey) {
            add("appid", WEATHER_KEY);
        }
    }

    public WeatherUrlBuilder addLat(String lat) {
        add("lat", lat);
        return this;
    }

    public WeatherUrlBuilder addLon(String lon) {
        add("lon", lon);
        return this;
    }

    public WeatherUrlBuilder addLang(String lang) {
        add("lang", lang);
        return this;
    }

    public WeatherUrlBuilder addUnits(String units) {
        add("units", units);
        return this;
    }
}
