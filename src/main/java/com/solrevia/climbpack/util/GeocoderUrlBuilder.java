/*
 * Builds the reverse geocoder request. The constructor puts the map key on first, then chained
 * calls append the fix as latitude,longitude and the coordinate type, each URL-encoded by
 * UrlBuilder.add.
 */
package com.solrevia.climbpack.util;

import android.location.Location;

/**
 * The map service's reverse geocoder URL.
 */
public class GeocoderUrlBuilder extends UrlBuilder {

    public GeocoderUrlBuilder(String baseUrl) {
        super(baseUrl);
        add("key", MAP_KEY);
    }

    public GeocoderUrlBuilder addLocation(Location location) {
        add("location", location.getLatitude() + "," + location.getLongitude());
        return this;
    }

    public GeocoderUrlBuilder addCoordType(int coordType) {
        add("coord_type", coordType);
        return this;
    }
}
