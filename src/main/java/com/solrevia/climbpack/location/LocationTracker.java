/*
 * Provides device location for the whole process through LocationManager, holding the application
 * context so that no Activity is retained. requestLocationOnce answers one callback from a cached
 * fix or from a single fresh update. startUpdates and stopUpdates share a single registration of
 * the tracker itself, and each fix is passed on to every listener. Both paths need fine or coarse
 * permission. One-shot requests made without it are parked in waiting, and the owner must call
 * onPermissionResult after the permission prompt to replay them and to start the updates that were
 * blocked.
 */
package com.solrevia.climbpack.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class LocationTracker implements LocationListener {
    /**
     * Created lazily in the synchronized getInstance; only the first caller's context is used.
     */
    static LocationTracker instance;
    Context context;

    LocationManager locationManager;
    /**
     * Continuous-update callbacks in the order they were added; duplicates are kept out by
     * startUpdates.
     */
    List<LocationCallback> listeners=new ArrayList<>();
    /**
     * Callbacks that asked for one fix before the location permission was answered.
     */
    List<LocationCallback> waiting=new ArrayList<>();

    public interface LocationCallback{
        void onLocationReceived(Location location);
    }

    private LocationTracker(Context context){
        this.context=context.getApplicationContext();
        locationManager=(LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
    }
    public static synchronized LocationTracker getInstance(Context context){
        if(instance==null){
            instance=new LocationTracker(context);
        }
        return instance;
    }

    /**
     * Answers once. The network provider's last fix is preferred, then the GPS one, and a fresh
     * single update is requested only if both are null. A last known fix may be old. Without
     * either location permission the callback waits for onPermissionResult.
     */
    public void requestLocationOnce(final LocationCallback callback){
        // These criteria are used only by the fresh single-update branch; coarse accuracy at low
        // power is enough for one fix.
        Criteria criteria=new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);//不要求海拔
        criteria.setBearingRequired(false);//不要求方位
        criteria.setSpeedRequired(false);//不要求速度

        if(ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED||
                ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED){
            if(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)!=null){
                callback.onLocationReceived(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }else if(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!=null){
                callback.onLocationReceived(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }else {
                // The null Looper means the update is delivered on the calling thread's Looper, so
                // this branch must be called from a thread that has one.
                locationManager.requestSingleUpdate(criteria, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocationReceived(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                }, null);
            }
        }else {
            // Parked without any answer until onPermissionResult runs; a callback added twice is
            // stored twice.
            waiting.add(callback);
        }
    }

    /**
     * Once the user has granted the permission, answers the callbacks that waited for it and
     * requests the updates that startUpdates could not. A denial just lets them go.
     */
    public void onPermissionResult(boolean granted){
        // Copies and clears the list first, because requestLocationOnce may add the callback back
        // to waiting if permission is still missing, and adding to the list being iterated would
        // throw ConcurrentModificationException.
        List<LocationCallback> asked=new ArrayList<>(waiting);
        waiting.clear();
        if(!granted){
            return;
        }
        for(LocationCallback callback:asked){
            requestLocationOnce(callback);
        }
        if(!listeners.isEmpty()){
            // The first listener is already in the list, so this call only makes the request for
            // updates; that one registration serves all listeners.
            startUpdates(listeners.get(0));
        }
    }

    /**
     * The callback is added even without permission, but then updates are requested only by
     * onPermissionResult.
     */
    public void startUpdates(LocationCallback callback){
        // A repeated callback is not added again, but updates are still re-requested on every
        // call.
        if(!listeners.contains(callback)){
            listeners.add(callback);
        }

        Criteria criteria=new Criteria();
        // Fine accuracy with altitude suits continuous tracking, unlike the coarse one-shot
        // criteria.
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);

        if(ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED||
                ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED){
            // Updates at most every 500 ms and after at least 0.1 m of movement, delivered to this
            // tracker on the calling thread's Looper because the Looper argument is null.
            locationManager.requestLocationUpdates(500,0.1f,criteria,LocationTracker.this,null);
        }
    }

    public void stopUpdates(LocationCallback callback){
        // Removing a callback that was never added changes nothing, but updates are still stopped
        // if the list is then empty.
        listeners.remove(callback);
        if(listeners.size()==0){
            locationManager.removeUpdates(LocationTracker.this);
        }

    }



    @Override
    public void onLocationChanged(Location location) {
        // Each fix goes to every registered callback, in the order they were added.
        for(LocationCallback callback:listeners){
            callback.onLocationReceived(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
