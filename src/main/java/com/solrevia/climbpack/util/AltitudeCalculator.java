package com.solrevia.climbpack.util;

import android.hardware.SensorManager;

import com.solrevia.climbpack.Beans.WeatherCurrentBean;

public class AltitudeCalculator {

    /**
     * Metres of the given pressure (hPa) against the weather's sea-level pressure, by the
     * barometric formula. A response without sea_level falls back to its plain pressure.
     */
    public static float altitudeFromPressure(WeatherCurrentBean weather, float pressure) {
        float seaLevel = weather.getMain().getSeaLevel();
        if (seaLevel == 0) {
            seaLevel = weather.getMain().getPressure();
        }
        return SensorManager.getAltitude(seaLevel, pressure);
    }
}
