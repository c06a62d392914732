/*
 * Starts the main activity and checks the temperature and humidity texts shown by the fragment at
 * index 2 of its fragment list.
 */
package com.solrevia.climbpack.UI.Main;

import static org.junit.Assert.assertEquals;

import com.solrevia.climbpack.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TemperatureFragmentTest extends AppTestBase {

    @Test
    public void showsTheNearestStationsTemperatureAndHumidity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TemperatureFragment temperature = (TemperatureFragment) activity.fragments.get(2);
        // The text starts empty and is filled in asynchronously, so the test polls until it has
        // content before comparing.
        waitFor(() -> temperature.temperatureText.length() > 0);
        assertEquals("3.5℃", temperature.temperatureText.getText().toString());
        assertEquals("38.0%", temperature.humidityText.getText().toString());
    }
}
