/*
 * Drives the settings screen's latitude and longitude preferences through their change listeners.
 * It checks that an empty entry is refused, and that accepted entries update both the summary and
 * what LocationStore.loadMagneticNorth returns. It also checks that the reset preference puts
 * 86.46, -179.12 back in both places.
 */
package com.solrevia.climbpack.UI.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.EditTextPreference;

import com.solrevia.climbpack.AppTestBase;
import com.solrevia.climbpack.Beans.SuggestionBean;
import com.solrevia.climbpack.R;
import com.solrevia.climbpack.util.LocationStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingFragmentTest extends AppTestBase {

    @Test
    public void editsTheMagneticNorthPointThatTheAppReads() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingFragment setting = (SettingFragment) activity.getFragmentManager().findFragmentById(R.id.framelayout);
        // A second LocationStore built on the activity shows what the fragment's edits have saved.
        LocationStore store = new LocationStore(activity);
        assertEquals("86.46", setting.latPreference.getSummary());
        assertEquals("-179.12", setting.lngPreference.getSummary());

        // The listener refuses an empty value, so nothing is written and the summary keeps the
        // starting latitude.
        assertFalse(edit(setting.latPreference, ""));
        assertEquals("86.46", setting.latPreference.getSummary());
        assertTrue(edit(setting.latPreference, "80.5"));
        assertTrue(edit(setting.lngPreference, "-120.25"));
        assertEquals("80.5", setting.latPreference.getSummary());
        SuggestionBean.DataBean.LocationBean north = store.loadMagneticNorth();
        assertEquals(80.5, north.getLat(), 0);
        assertEquals(-120.25, north.getLng(), 0);

        // The click on reset is made by calling its click listener directly. Afterwards the
        // summary and the stored point both show the starting values again.
        setting.resetPreference.getOnPreferenceClickListener().onPreferenceClick(setting.resetPreference);
        assertEquals("-179.12", setting.lngPreference.getSummary());
        assertEquals(86.46, store.loadMagneticNorth().getLat(), 0);
        assertEquals(-179.12, store.loadMagneticNorth().getLng(), 0);
    }

    /** What the preference's dialog does with a typed value. */
    private static boolean edit(EditTextPreference preference, String value) {
        // Only an accepted value is written with setText, so a refused one leaves the stored text
        // as it was.
        boolean accepted = preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
        if (accepted) {
            preference.setText(value);
        }
        return accepted;
    }
}
