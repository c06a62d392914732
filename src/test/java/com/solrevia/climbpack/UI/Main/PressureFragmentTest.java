/*
 * Checks the pressure page in both sensor setups. Without a barometer it shows the weather
 * station's pressure and the GPS altitude in whole metres. With a barometer it shows the sensor's
 * pressure and the barometric altitude against the station's sea-level pressure, and a later GPS
 * fix leaves that altitude alone. Destroying the activity unregisters every sensor listener.
 */
package com.solrevia.climbpack.UI.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;

import com.solrevia.climbpack.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PressureFragmentTest extends AppTestBase {

    @Before
    public void orientation() {
        addSensor(Sensor.TYPE_ORIENTATION);
    }

    ActivityController<MainActivity> controller;

    private PressureFragment start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (PressureFragment) controller.get().fragments.get(1);
    }

    @Test
    public void withoutBarometerShowsTheWeatherPressureAndTheGpsAltitude() throws Exception {
        final PressureFragment pressure = start();
        // The Beijing station's pressure.
        waitFor(() -> pressure.pressureView.getCreditValue() == 1021);
        moveTo(fix(LAT, LNG, 1234.4));
        // The fix's 1234.4 m is shown in whole metres.
        assertEquals("1234 m", pressure.altitudeText.getText().toString());
    }

    @Test
    public void withBarometerFollowsTheSensorAgainstTheSeaLevelPressure() throws Exception {
        final Sensor barometer = addSensor(Sensor.TYPE_PRESSURE);
        final PressureFragment pressure = start();
        // A reading goes out on every pass until an altitude shows, so one arrives whenever the
        // page has its listener.
        waitFor(() -> {
            sendSensor(barometer, 1000);
            return pressure.altitudeText.length() > 0;
        });
        // Against sea-level 1024 hPa, 44330 × (1 − (1000/1024)^(1/5.255)) ≈ 199.6, shown as 199 m.
        waitFor(() -> pressure.pressureView.getCreditValue() == 1000);
        // 1000 hPa against the station's sea-level 1024 hPa.
        assertEquals("199 m", pressure.altitudeText.getText().toString());
        moveTo(fix(LAT, LNG, 1234.4));
        // With a barometer present, the GPS altitude does not replace the barometric one.
        assertEquals("199 m", pressure.altitudeText.getText().toString());

        // A closed page lets the barometer go.
        controller.destroy();
        // The shadow sensor manager is left with no listeners at all, not just the barometer's.
        assertTrue(shadowOf(sensorManager()).getListeners().isEmpty());
    }
}
