/*
 * Checks that CoordConverter.toWgs84 removes the GCJ-02 offset from a point inside the region
 * where it applies, and returns a point outside that region unchanged.
 */
package com.solrevia.climbpack.location;

import static org.junit.Assert.assertEquals;

import com.solrevia.climbpack.Beans.SuggestionBean;

import org.junit.Test;

public class CoordConverterTest {

    @Test
    public void toWgs84TakesTheOffsetOffInsideTheBoxOnly() {
        // WGS-84 39.9087, 116.3975 is 39.910103, 116.403744 in GCJ-02.
        SuggestionBean.DataBean.LocationBean inside = CoordConverter.toWgs84(39.910103, 116.403744);
        // The inverse is approximate, so agreement within 2e-5 degrees is enough here, while the
        // outside point must match exactly.
        assertEquals(39.9087, inside.getLat(), 2e-5);
        assertEquals(116.3975, inside.getLng(), 2e-5);

        SuggestionBean.DataBean.LocationBean outside = CoordConverter.toWgs84(48.8584, 2.2945);
        assertEquals(48.8584, outside.getLat(), 0);
        assertEquals(2.2945, outside.getLng(), 0);
    }
}
