/*
 * Forwards each barometer reading to a single listener through a lazily created singleton.
 * setListener installs the listener and registers for sensor updates, and removeListener undoes
 * both. isAvailable reports whether the device has a pressure sensor at all.
 */
package com.solrevia.climbpack.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class PressureSensor implements SensorEventListener {
    static PressureSensor instance;
    Context context;
    SensorManager sensorManager;
    Sensor pressureSensor;

    public interface PressureListener{
        void onPressureChanged(float pressure);
    }

    PressureListener listener;

    /**
     * Keeps the context it is given rather than the application context.
     */
    private PressureSensor(Context context){
        this.context=context;
        sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        pressureSensor=sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }
    public static PressureSensor getInstance(Context context){
        if(instance==null){
            instance=new PressureSensor(context);
        }
        return instance;
    }

    /**
     * Replaces any earlier listener, so only one listener at a time receives readings.
     */
    public void setListener(PressureListener listener){
        this.listener=listener;
        sensorManager.registerListener(this,pressureSensor,SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Drops the listener and unregisters the sensor, so that a closed screen is no longer held.
     */
    public void removeListener(){
        this.listener=null;
        sensorManager.unregisterListener(this);
    }

    public boolean isAvailable(){
        return pressureSensor!=null;
    }




    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the pressure sensor, values[0] is the air pressure in hPa.
        listener.onPressureChanged(event.values[0]);
    }
}
