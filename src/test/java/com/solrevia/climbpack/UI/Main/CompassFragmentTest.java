/*
 * Checks the compass page through MainActivity. It covers the address and coordinates from the
 * stub server, the dial angle from accelerometer and magnetometer readings, and the calibrate hint
 * following magnetometer accuracy. It also covers the location permission flow, both denied and
 * granted, and the dial's animated turn across north. Each test adds its shadow sensors before
 * start builds the activity.
 */
package com.solrevia.climbpack.UI.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.solrevia.climbpack.AppTestBase;
import com.solrevia.climbpack.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CompassFragmentTest extends AppTestBase {

    /**
     * Builds, starts and resumes MainActivity; the compass is element 0 of its fragment list.
     */
    private CompassFragment start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (CompassFragment) activity.fragments.get(0);
    }

    @Test
    public void showsFixAddressHeadingAndCalibrateHint() throws Exception {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        final CompassFragment compass = start();
        // The address comes back from the stub geocoder off the main thread, so the test polls
        // rather than asserting at once.
        waitFor(() -> compass.addressText.length() > 0);
        assertEquals("北京市海淀区买卖街40号", compass.addressText.getText().toString());
        // The base fix 116.1900, 39.9960 prints as the doubles 116.19 and 39.996, with trailing
        // zeros dropped.
        assertEquals("经度:116.19     纬度:39.996", compass.lonLatText.getText().toString());

        // A flat phone facing east: the field's north lies to its left. The dial turns back 90°.
        sendSensor(accelerometer, 0, 0, 9.81f);
        sendSensor(magnetometer, -30, 0, -40);
        // Gravity along z marks the phone flat, and a field of -30 on x with none on y gives a
        // heading of 90°. The presenter turns that into 360 - 90 = 270.
        assertEquals(270, compass.compassImage.getRotation(), 0.5);

        sendAccuracy(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        sendSensor(magnetometer, -30, 0, -40);
        // LOW is below MEDIUM, so the hint shows.
        assertEquals(View.VISIBLE, compass.calibrateText.getVisibility());
        sendAccuracy(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        sendSensor(magnetometer, -30, 0, -40);
        // HIGH is not below MEDIUM, so the hint hides again.
        assertEquals(View.GONE, compass.calibrateText.getVisibility());
    }

    @Test
    public void deniedPermissionShowsTheToastAndAGrantedOneTheFix() throws Exception {
        addSensor(Sensor.TYPE_ORIENTATION);
        // With a barometer the pressure page asks for no updates of its own.
        addSensor(Sensor.TYPE_PRESSURE);
        // Denied before start, so setup issues a permission request that
        // getLastRequestedPermission then hands back.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CompassFragment compass = start();
        ShadowActivity.PermissionsRequest request = shadowOf(compass.getActivity()).getLastRequestedPermission();
        // Both results are denied, in the order the two permissions were requested.
        compass.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(compass.getString(R.string.location_permission_prompt), ShadowToast.getTextOfLatestToast());
        // No fix reached the page, so the coordinates text stays empty.
        assertEquals(0, compass.lonLatText.length());

        // Granted in the dialog: the fix shows at once.
        compass = start();
        // The new activity still lacks the permission and asks again. Granting it in the shadow
        // before replying lets the later location calls succeed.
        request = shadowOf(compass.getActivity()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        compass.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // No polling here: the coordinates are already shown right after the grant reply, with no
        // looper step.
        assertEquals("经度:116.19     纬度:39.996", compass.lonLatText.getText().toString());
        // The pages that asked before the answer get the fix too.
        MainActivity activity = (MainActivity) compass.getActivity();
        // In the activity's fragment list, the temperature page is index 2 and navigation is index
        // 3.
        final TemperatureFragment temperature = (TemperatureFragment) activity.fragments.get(2);
        waitFor(() -> temperature.temperatureText.length() > 0);
        final NavigateFragment navigate = (NavigateFragment) activity.fragments.get(3);
        moveTo(fix(LAT, LNG, 0));
        // The navigation search box is waited on only after a fresh fix has arrived through
        // moveTo.
        waitFor(() -> navigate.searchInput.isEnabled());
    }

    @Test
    public void dialTakesTheShortWayAcrossNorth() {
        addSensor(Sensor.TYPE_ORIENTATION);
        CompassFragment compass = start();
        // The azimuth is set directly on the fragment, bypassing the sensor and presenter.
        compass.onAzimuthChanged(10);
        idle();
        compass.onAzimuthChanged(350);
        halfway();
        // From 10° to 350° the short way is 20° back across north, while the long way of 340°
        // forward would sit near 180° halfway. A value above 340 therefore shows the short path.
        assertTrue(compass.compassImage.getRotation() > 340);
        idle();
        // Compared modulo 360, since the dial may rest on an equivalent angle.
        assertEquals(350, compass.compassImage.getRotation() % 360, 0.01);

        compass.onAzimuthChanged(20);
        halfway();
        // From 350° to 20° the short way passes about 5° halfway, whereas the long way back would
        // be near 185°.
        assertTrue(compass.compassImage.getRotation() < 30);
        idle();
        assertEquals(20, compass.compassImage.getRotation(), 0.01);
    }

    private static void halfway() {
        // Steps the main looper 75 ms, mid-animation for these checks, while idle's 300 ms runs
        // the animation to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(75));
    }
}
