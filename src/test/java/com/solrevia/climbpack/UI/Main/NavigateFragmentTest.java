/*
 * Walks the navigation page through one full use. The search stays disabled until a fix arrives,
 * then a keyword search runs against the stub server and a result's name, address and distance are
 * checked. Picking the result shows the arrow and distance, and the arrow angle is checked against
 * the heading and magnetic north. After a move the distance updates, and tapping the arrow returns
 * to the search.
 */
package com.solrevia.climbpack.UI.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.preference.PreferenceManager;
import android.view.View;

import com.solrevia.climbpack.AppTestBase;
import com.solrevia.climbpack.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigateFragmentTest extends AppTestBase {

    @Test
    public void searchesAPlaceThenPointsTheArrowAtIt() throws Exception {
        Sensor orientation = addSensor(Sensor.TYPE_ORIENTATION);
        // Magnetic north set due east of the fix, so that its correction is a quarter turn.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.KeyMagneticNothLat), "39.9829")
                .putString(app.getString(R.string.KeyMagneticNothLng), "117.5").commit();
        // commit writes synchronously, so the magnetic north values exist before the activity is
        // built.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NavigateFragment navigate = (NavigateFragment) activity.fragments.get(3);
        assertFalse(navigate.searchInput.isEnabled());

        // 1.11 km due south of 香山公园.
        moveTo(fix(39.9829, 116.1886, 0));
        waitFor(() -> navigate.searchInput.isEnabled());
        navigate.searchInput.setText("山");
        waitFor(() -> navigate.resultAdapter.getItemCount() > 0);
        // The stub answer for this keyword lists seven places.
        assertEquals(7, navigate.resultAdapter.getItemCount());
        SuggestionAdapter.SuggestionViewHolder first =
                (SuggestionAdapter.SuggestionViewHolder) navigate.resultList.findViewHolderForAdapterPosition(0);
        assertEquals("香山公园", first.nameText.getText().toString());
        assertEquals("北京市海淀区买卖街40号", first.addressText.getText().toString());
        assertEquals("1.11km", first.distanceText.getText().toString());

        first.itemView.performClick();
        assertEquals(View.VISIBLE, navigate.arrowImage.getVisibility());
        assertEquals(View.GONE, navigate.searchInput.getVisibility());
        assertEquals("距离香山公园\n1.11km", navigate.targetText.getText().toString());
        // Target due north, heading east, magnetic north east: 0 + (360 - 90) - 90.
        sendSensor(orientation, 90, 0, 0);
        // Sent as an orientation event with azimuth 90. Comparing modulo 360 with a delta of 1
        // allows an equivalent angle and rounding.
        assertEquals(180, navigate.arrowImage.getRotation() % 360, 1);

        moveTo(fix(39.9749, 116.1886, 0));
        // The fix moves 0.0080° further south, adding about 0.89 km (0.0080 × 111.2), so 1.11 km
        // becomes 2.00 km.
        assertEquals("距离香山公园\n2.00km", navigate.targetText.getText().toString());

        navigate.arrowImage.performClick();
        assertEquals(View.GONE, navigate.arrowImage.getVisibility());
        // Tapping the arrow brings back both the search box and the result list.
        assertTrue(navigate.searchInput.getVisibility() == View.VISIBLE && navigate.resultList.getVisibility() == View.VISIBLE);
    }
}
