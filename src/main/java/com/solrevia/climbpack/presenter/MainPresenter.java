/*
 * Drives the compass page's view from two sources. requestLocation asks LocationTracker for a
 * single fix and hands it to the view. It then passes the same fix to ReverseGeocoder and forwards
 * the decoded address. start registers this presenter with the shared OrientationSensor and stop
 * unregisters it. Between those calls, heading and accuracy callbacks turn into dial and
 * calibrate-hint updates.
 */
package com.solrevia.climbpack.presenter;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;

import com.solrevia.climbpack.Beans.LocationDecodeBean;
import com.solrevia.climbpack.UI.Main.MainView;
import com.solrevia.climbpack.location.LocationTracker;
import com.solrevia.climbpack.location.OrientationSensor;
import com.solrevia.climbpack.location.ReverseGeocoder;

/**
 * Feeds the compass page: one fix and its address, then the heading and its accuracy.
 */
public class MainPresenter implements OrientationSensor.OrientationListener {
    Context context;
    MainView view;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.view = view;
    }

    public void requestLocation() {
        LocationTracker.getInstance(context).requestLocationOnce(new LocationTracker.LocationCallback() {
            @Override
            public void onLocationReceived(Location location) {
                // The fix goes to the view before the address lookup starts, so the coordinates do
                // not wait on the geocoder's answer.
                view.onLocationReceived(location);
                ReverseGeocoder.getInstance(context).getAddress(location, new ReverseGeocoder.AddressCallback() {
                    @Override
                    public void onAddress(LocationDecodeBean locationDecode) {
                        // A decode with no result leaves the address text as it was.
                        if (locationDecode.getResult() != null) {
                            view.setAddress(locationDecode.getResult().getAddress());
                        }
                    }
                });
            }
        });
    }

    public void start() {
        OrientationSensor.getInstance(context).addListener(this);
    }

    public void stop() {
        OrientationSensor.getInstance(context).removeListener(this);
    }

    @Override
    public void onOrientationChanged(float[] values) {
        // The dial turns against the heading, so that its north stays north.
        view.onAzimuthChanged(360 - values[0]);
    }

    @Override
    public void onAccuracyChanged(int accuracy) {
        // In SensorManager's scale, UNRELIABLE and LOW fall below MEDIUM and show the calibrate
        // hint, while MEDIUM and HIGH hide it.
        view.setCalibrateVisible(accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
    }
}
