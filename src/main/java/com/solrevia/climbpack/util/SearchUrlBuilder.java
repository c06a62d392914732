/*
 * Builds the place suggestion request. The key goes on first, addLocation takes point 0 of a
 * coordinate answer as latitude,longitude, and addKeyword appends the search text URL-encoded.
 */
package com.solrevia.climbpack.util;

import com.solrevia.climbpack.Beans.GCJIncodeBean;

/**
 * The map service's place suggestion URL, centred on the first translated point.
 */
public class SearchUrlBuilder extends UrlBuilder {

    public SearchUrlBuilder(String baseUrl) {
        super(baseUrl);
        add("key", MAP_KEY);
    }

    public SearchUrlBuilder addLocation(GCJIncodeBean location) {
        // An answer with an empty locations list throws IndexOutOfBoundsException here.
        GCJIncodeBean.LocationsBean point = location.getLocations().get(0);
        add("location", point.getLat() + "," + point.getLng());
        return this;
    }

    public SearchUrlBuilder addKeyword(String keyword) {
        add("keyword", keyword);
        return this;
    }
}
