package com.solrevia.climbpack.util;

import android.location.Location;

/**
 * The map service's coordinate translate URL.
 */
public class ElevationUrlBuilder extends UrlBuilder {

    public ElevationUrlBuilder(String baseUrl) {
        super(baseUrl);
        add("key", MAP_KEY);
    }

    public ElevationUrlBuilder addType(int type) {
        add("type", type);
        return this;
    }

    public ElevationUrlBuilder addLocations(Location location) {
        add("locations", location.getLatitude() + "," + location.getLongitude());
        return this;
    }
}
