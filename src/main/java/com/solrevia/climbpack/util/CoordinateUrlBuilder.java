package com.solrevia.climbpack.util;

import android.location.Location;

/**
 * The map service's reverse geocoder URL.
 */
public class CoordinateUrlBuilder extends UrlBuilder {

    public CoordinateUrlBuilder(String baseUrl) {
        super(baseUrl);
        add("key", MAP_KEY);
    }

    public CoordinateUrlBuilder addLocation(Location location) {
        add("location", location.getLatitude() + "," + location.getLongitude());
        return this;
    }

    public CoordinateUrlBuilder addCoordType(int coordType) {
        add("coord_type", coordType);
        return this;
    }
}
