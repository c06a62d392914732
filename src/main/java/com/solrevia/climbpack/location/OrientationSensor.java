/*
 * Shares one set of sensor registrations among any number of orientation listeners. When both an
 * accelerometer and a magnetometer exist, it keeps the latest reading of each and, after each of
 * their events, derives azimuth, pitch and roll from a rotation matrix. If either sensor is
 * missing, it falls back to the legacy orientation sensor and forwards that sensor's values
 * unchanged. addListener registers the sensors, and removing the last listener unregisters them
 * all.
 */
package com.solrevia.climbpack.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OrientationSensor implements SensorEventListener {
    /**
     * Start as zeros and are replaced by the latest event's value arrays for each sensor type.
     */
    float[] gravity=new float[3];
    float[] geomagnetic=new float[3];
    /**
     * Starts at high and then holds the accuracy last reported by any registered sensor.
     */
    int accuracy=SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

    private List<OrientationListener> listeners=new ArrayList<>();
    private static OrientationSensor instance;
    private Sensor orientationSensor,accelerometer,magnetometer;
    private SensorManager sensorManager;

    private OrientationSensor(Context context){
        sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer=sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // The legacy orientation sensor is used only when either of the two raw sensors is absent.
        if(accelerometer==null||magnetometer==null){
            orientationSensor=sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            Log.i("ClimbPack",String.valueOf(orientationSensor));
        }


    }

    public static synchronized OrientationSensor getInstance(Context context){
        if(instance==null){
            instance=new OrientationSensor(context);
        }
        return instance;
    }

    public interface OrientationListener{
        void onOrientationChanged(float[] values);
        void onAccuracyChanged(int accuracy);
    }


    private void updateOrientation(){
        float[] values=new float[3];

        float[] R=new float[9];
        // No inclination matrix is needed, so null is passed for it.
        SensorManager.getRotationMatrix(R,null,gravity,geomagnetic);
        SensorManager.getOrientation(R,values);
        // Only the azimuth is turned into degrees; pitch and roll stay in radians. Example:
        // −1.5708 rad becomes −90.0.
        values[0]=(float)Math.toDegrees(values[0]);

        notifyListeners(values);
    }


    private void notifyListeners(float[] values){
        // Every listener gets both calls on each update, so onAccuracyChanged fires even when the
        // accuracy has not changed.
        for(OrientationListener listener:listeners){
            listener.onOrientationChanged(values);
            listener.onAccuracyChanged(accuracy);
        }
    }



    public void addListener(OrientationListener listener){
        // A duplicate listener is ignored, but the sensors are registered again on each call.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }

        if(orientationSensor!=null){
            sensorManager.registerListener(this,orientationSensor,SensorManager.SENSOR_DELAY_UI);
        }else {
            sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this,magnetometer,SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void removeListener(OrientationListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
        if(listeners.size()==0){
            sensorManager.unregisterListener(this);
        }
    }








    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        this.accuracy=accuracy;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD){
            geomagnetic=event.values;
        }
        if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
            gravity=event.values;
        }
        // Legacy orientation values are forwarded as they arrive; any other sensor triggers a new
        // calculation from the latest stored pair.
        if(event.sensor.getType()==Sensor.TYPE_ORIENTATION){
            notifyListeners(event.values);
        }else {
            updateOrientation();
        }


    }
}
