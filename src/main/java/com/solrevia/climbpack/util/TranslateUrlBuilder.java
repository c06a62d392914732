/*
 * Builds the coordinate translate request from a device fix. The map key goes on first, then
 * chained calls append the source type and the fix as latitude,longitude, in the order they are
 * called.
 */
package com.solrevia.climbpack.util;

import android.location.Location;

/**
 * The map service's coordinate translate URL.
 */
public class TranslateUrlBuilder extends UrlBuilder {

    public TranslateUrlBuilder(String baseUrl) {
        super(baseUrl);
        add("key", MAP_KEY);
    }

    public TranslateUrlBuilder addType(int type) {
        add("type", type);
        return this;
    }

    public TranslateUrlBuilder addLocations(Location location) {
        add("locations", location.getLatitude() + "," + location.getLongitude());
        return this;
    }
}
