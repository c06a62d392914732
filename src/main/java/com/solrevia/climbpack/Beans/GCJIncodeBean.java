/*
 * Response holding a message, a status and a list of lng/lat locations, of which only the
 * locations are readable; NavigateFragment hands it to PlaceApi searches.
 */
package com.solrevia.climbpack.Beans;

import java.util.List;

public class GCJIncodeBean {

    private String message;
    private int status;
    private List<LocationsBean> locations;

    public List<LocationsBean> getLocations() {
        return locations;
    }

    public static class LocationsBean {

        private double lng;
        private double lat;

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }
    }
}
