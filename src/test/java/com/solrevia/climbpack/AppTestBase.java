/*
 * Gives every Robolectric test of the app the same setup. Before each test a stub ApiServer
 * starts, and the climbpack.api property sends UrlBuilder's requests to it. The five location
 * singletons are cleared by reflection, the location permissions are granted, and a network
 * last-known fix is placed at the test point with a 550 m altitude. After each test the property
 * is cleared and the server stops. Subclasses add shadow sensors, push sensor and accuracy events,
 * move the fix, and step the main looper either for a fixed time or until a condition holds.
 */
package com.solrevia.climbpack;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.solrevia.climbpack.location.LocationTracker;
import com.solrevia.climbpack.location.OrientationSensor;
import com.solrevia.climbpack.location.PressureSensor;
import com.solrevia.climbpack.location.ReverseGeocoder;
import com.solrevia.climbpack.location.WeatherLoader;
import com.solrevia.climbpack.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the stub server, points the app at it, grants the location permission, and gives the
 * fix and sensors through Robolectric's shadows, as the launcher does. The app's singletons are
 * reset, since they would keep an earlier test's context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Beside the stub place 香山公园 (WGS-84). */
    public static final double LAT = 39.9960, LNG = 116.1900;

    protected ApiServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = new ApiServer(0);
        // The server's url() becomes the scheme and host that UrlBuilder puts in place of every
        // real host.
        System.setProperty("climbpack.api", server.url());
        for (Class<?> singleton : new Class<?>[]{LocationTracker.class, OrientationSensor.class,
                PressureSensor.class, WeatherLoader.class, ReverseGeocoder.class}) {
            // Each listed class must declare a static field named instance, or getDeclaredField
            // throws NoSuchFieldException and setup fails.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // For a static field the receiver argument is ignored, so this clears the shared
            // instance.
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Placed before any test builds an activity, so the first read of the network provider's
        // last fix sees this point.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LAT, LNG, 550));
    }

    @After
    public void stopHost() {
        System.clearProperty("climbpack.api");
        server.stop();
    }

    /**
     * Stamped with the current wall-clock time. The provider is always GPS, whichever provider
     * later carries the fix.
     */
    public static Location fix(double lat, double lng, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(altitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    protected LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    protected SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The added sensor is what the shadow SensorManager returns for that type.
     */
    protected Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    protected void sendSensor(Sensor sensor, float... values) {
        // Delivers the event to every listener registered for this sensor, then steps the looper
        // so posted UI work and animations finish.
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
        idle();
    }

    protected void sendAccuracy(Sensor sensor, int accuracy) {
        // The shadow has no accuracy event to send, so each registered listener is called
        // directly, whatever sensor it registered for.
        for (SensorEventListener listener : shadowOf(sensorManager()).getListeners()) {
            listener.onAccuracyChanged(sensor, accuracy);
        }
    }

    /** A new fix, at least the 500 ms after the last that LocationTracker asks for. */
    protected void moveTo(Location location) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Stamped with the clock just advanced, so the fix's elapsed time matches the shadow time.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    /** Runs the main looper 300 ms on, long enough for the app's animations. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the loader threads' answers have come in. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds of wall-clock time. A condition that never turns true fails
        // with "timed out", and one already true returns without stepping the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads real time to answer, and the idle that follows
            // delivers what they posted.
            Thread.sleep(20);
            idle();
        }
    }
}
