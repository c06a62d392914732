/*
 * Turns coordinates that carry the regional offset back into approximate WGS-84 values.
 * applyOffset computes the forward offset from two series centred on longitude 105 and latitude
 * 35, then scales their result from metres to degrees on an ellipsoid. toWgs84 inverts it in one
 * step by reflecting the input across that offset. Points outside a coarse bounding box get no
 * offset in either direction.
 */
package com.solrevia.climbpack.location;

import com.solrevia.climbpack.Beans.SuggestionBean;

public class CoordConverter {
    public static double PI = 3.1415926535897932384626;
    public static double EARTH_RADIUS = 6378245.0;
    public static  double ECCENTRICITY_SQUARED= 0.00669342162296594323;

    /**
     * Computes 2·in − offset(in), which equals the input minus the offset taken at the input.
     * Example: if applyOffset moves latitude 39.901 to 39.9023, the result is 2·39.901 − 39.9023 =
     * 39.8997. Because the offset is taken at the offset point rather than at the true one, the
     * result is approximate.
     */
    public static SuggestionBean.DataBean.LocationBean toWgs84(double lat, double lon) {
        SuggestionBean.DataBean.LocationBean location = applyOffset(lat,lon);
        double wgs84Lon = lon * 2 - location.getLng();
        double wgs84Lat = lat * 2 - location.getLat();
        return new SuggestionBean.DataBean.LocationBean(wgs84Lat,wgs84Lon);
    }

    /**
     * Example: (35, 150) is outside the longitude range, and toWgs84 then returns it unchanged,
     * since 2x − x = x.
     */
    public static boolean isOutOfChina(double lat, double lon) {
        // Coarse bounding box; points outside it get no offset
        if (lon < 72.004 || lon > 137.8347) {
            return true;
        }
        if (lat < 0.8293 || lat > 55.8271) {
            return true;
        }

        return false;
    }

    private static SuggestionBean.DataBean.LocationBean applyOffset(double lat, double lon) {
        if (isOutOfChina(lat,lon))
            return new SuggestionBean.DataBean.LocationBean(lat,lon);

        // Both series take the position relative to longitude 105 and latitude 35, with longitude
        // as the first argument.
        double dlat=transformLatitude(lon-105,lat-35);
        double dlon=transformLongitude(lon-105,lat-35);

        double radlat=lat/180.0*PI;
        double magic=Math.sin(radlat);
        // magic is 1 − e²·sin²φ, and its square root W is used for both radii of curvature below.
        magic=1-ECCENTRICITY_SQUARED*magic*magic;

        double sqrtMagic=Math.sqrt(magic);
        // Divides by the meridian radius a(1−e²)/W³ times π/180, which turns a distance in metres
        // into degrees of latitude.
        dlat=(dlat*180.0)/((EARTH_RADIUS*(1-ECCENTRICITY_SQUARED)/(magic*sqrtMagic))*PI);
        // Uses the prime-vertical radius a/W times cos φ, the metres per radian of longitude at
        // this latitude, to turn metres into degrees of longitude.
        dlon=(dlon*180.0)/(EARTH_RADIUS/sqrtMagic*Math.cos(radlat)*PI);


        double mgLat=lat+dlat;
        double mgLon=lon+dlon;
        return new SuggestionBean.DataBean.LocationBean(mgLat,mgLon);
    }

    private static double transformLatitude(double lon, double lat) {
        double ret = -100.0 + 2.0 * lon + 3.0 * lat + 0.2 * lat * lat + 0.1 * lon * lat + 0.2 * Math.sqrt(Math.abs(lon));
        ret += (20.0 * Math.sin(6.0 * lon * PI) + 20.0 * Math.sin(2.0 * lon * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * PI) + 40.0 * Math.sin(lat / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * PI) + 320 * Math.sin(lat * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLongitude(double lon, double lat) {
        double ret = 300.0 + lon + 2.0 * lat + 0.1 * lon * lon + 0.1 * lon * lat + 0.1 * Math.sqrt(Math.abs(lon));
        ret += (20.0 * Math.sin(6.0 * lon * PI) + 20.0 * Math.sin(2.0 * lon * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lon * PI) + 40.0 * Math.sin(lon / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lon / 12.0 * PI) + 300.0 * Math.sin(lon / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
