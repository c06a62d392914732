/*
 * Runs the whole app once as a command-line program. main hands this class to JUnit, prints each
 * failure's trace and exits with 0 on success or 1 otherwise. The single test reads the fix, the
 * heading in degrees and the search keyword from system properties, each with a default. It builds
 * MainActivity against the stub server, feeds a flat-phone magnetometer reading for the heading,
 * moves the fix to 1000 m and searches. It then prints what the compass, pressure, temperature and
 * navigation pages show, ending with the first result picked and the arrow's angle.
 */
package com.solrevia.climbpack.UI.Main;

import android.hardware.Sensor;
import android.support.v7.widget.RecyclerView;

import com.solrevia.climbpack.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;

/**
 * The start, not a test: runs MainActivity under Robolectric, its host here, against the stub
 * server, with the fix, a heading and a keyword from -Dlat, -Dlng, -Dheading and -Dkeyword, and
 * prints what each page shows. Run by the README's start command.
 */
public class Launcher extends AppTestBase {

    public static void main(String[] args) {
        // JUnitCore also runs the inherited @Before and @After methods, so the stub server and the
        // api property are set up as in the tests.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Each value falls back to the base test point; a value that is not a number stops the run
        // with NumberFormatException.
        double lat = Double.parseDouble(System.getProperty("lat", String.valueOf(LAT)));
        double lng = Double.parseDouble(System.getProperty("lng", String.valueOf(LNG)));
        // Degrees in, radians out for the sin and cos below: the default 30 gives about 0.524.
        float heading = (float) Math.toRadians(Double.parseDouble(System.getProperty("heading", "30")));
        String keyword = System.getProperty("keyword", "山");
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Replaces the base class's fix with the chosen point at altitude 0 before the activity
        // starts.
        shadowOf(locationManager()).setLastKnownLocation("network", fix(lat, lng, 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final CompassFragment compass = (CompassFragment) activity.fragments.get(0);
        final PressureFragment pressure = (PressureFragment) activity.fragments.get(1);
        final TemperatureFragment temperature = (TemperatureFragment) activity.fragments.get(2);
        final NavigateFragment navigate = (NavigateFragment) activity.fragments.get(3);
        // Both the geocoded address and the weather temperature arrive from background work, so
        // the test waits for both.
        waitFor(() -> compass.addressText.length() > 0 && temperature.temperatureText.length() > 0);

        // A flat phone whose top points at the heading: the field's north lies that far to its left.
        float[] field = {-30 * (float) Math.sin(heading), 30 * (float) Math.cos(heading), -40};
        sendSensor(accelerometer, 0, 0, 9.81f);
        // For heading 30°, x = -30·sin 30° = -15 and y = 30·cos 30° ≈ 26. The horizontal field of
        // 30 therefore points 30° left of the phone's top.
        sendSensor(magnetometer, field);
        // The fix moves to 1000 m, after which the test waits for the search box to enable.
        moveTo(fix(lat, lng, 1000));
        waitFor(() -> navigate.searchInput.isEnabled());
        navigate.searchInput.setText(keyword);
        // Polling stops once the stub server's suggestions have filled the list.
        waitFor(() -> navigate.resultList.getAdapter().getItemCount() > 0);

        System.out.println("== 指南针: " + compass.lonLatText.getText() + " | " + compass.addressText.getText()
                + " | 表盘 " + Math.round(compass.compassImage.getRotation()) + "°");
        System.out.println("== 气压: " + pressure.pressureView.getCreditValue() + " hPa | 海拔 " + pressure.altitudeText.getText());
        System.out.println("== 温湿度: " + temperature.temperatureText.getText() + " | " + temperature.humidityText.getText());
        System.out.println("== 导航 \"" + keyword + "\":");
        RecyclerView list = navigate.resultList;
        for (int i = 0; i < navigate.resultAdapter.getItemCount(); i++) {
            // Each item gets its own holder bound by hand, so items beyond the laid-out rows print
            // too.
            SuggestionAdapter.SuggestionViewHolder item = navigate.resultAdapter.createSuggestionViewHolder(list, 0);
            navigate.resultAdapter.bind(item, i);
            System.out.println("   " + item.nameText.getText() + " | " + item.addressText.getText() + " | " + item.distanceText.getText());
        }
        // Clicking the first laid-out row picks the first result, and a repeated magnetometer
        // reading then brings the arrow up to date.
        list.getChildAt(0).performClick();
        sendSensor(magnetometer, field);
        System.out.println("   -> " + navigate.targetText.getText().toString().replace('\n', ' ')
                + " | 箭头 " + Math.round(navigate.arrowImage.getRotation() % 360) + "°");
    }
}
