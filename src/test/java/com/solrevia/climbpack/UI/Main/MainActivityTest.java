package com.solrevia.climbpack.UI.Main;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.widget.TextView;

import com.solrevia.climbpack.AppTestBase;
import com.solrevia.climbpack.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void start() throws Exception {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !((TextView) activity.findViewById(R.id.text_address)).getText().toString().isEmpty());
        System.out.println(((TextView) activity.findViewById(R.id.text_address)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.text_temp)).getText());
        assertEquals(4, activity.pagerAdapter.getCount());
    }
}
