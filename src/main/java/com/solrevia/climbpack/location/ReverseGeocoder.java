/*
 * Turns a location into an address through a remote geocoding endpoint, with a LocationStore cache
 * in front of it. getAddress answers from the cache while the stored address is still fresh;
 * otherwise requestAddress fetches a new one, passes it to the caller and stores it. Only the age
 * of the cached entry is checked, not the location that is passed in.
 */
package com.solrevia.climbpack.location;

import android.content.Context;
import android.location.Location;

import com.solrevia.climbpack.Beans.LocationDecodeBean;
import com.solrevia.climbpack.util.GeocoderUrlBuilder;
import com.solrevia.climbpack.util.LocationStore;

public class ReverseGeocoder {
    static ReverseGeocoder instance;
    LocationStore cache;
    private ReverseGeocoder(Context context){
        cache=new LocationStore(context);
    }
    public static ReverseGeocoder getInstance(Context context){
        if(instance==null){
            instance=new ReverseGeocoder(context);
        }
        return instance;
    }


    public interface AddressCallback{
        void onAddress(LocationDecodeBean locationDecode);
    }

    private void requestAddress(Location location,final AddressCallback callback){
        final GeocoderUrlBuilder urlBuilder=new GeocoderUrlBuilder("https://apis.map.qq.com/ws/geocoder/v1/")
                .addLocation(location)
                .addCoordType(1);
        HttpJsonLoader loader=new HttpJsonLoader();
        loader.load(urlBuilder.toString(), LocationDecodeBean.class, new HttpJsonLoader.JsonCallback<LocationDecodeBean>() {
            @Override
            public void onSuccess(LocationDecodeBean data) {
                // The caller is answered before the result is stored; on error nothing is called
                // and nothing is stored.
                callback.onAddress(data);
                cache.save(data);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * The window is 10·60·1000 = 600000 ms: an address saved 9 minutes ago is served from the
     * cache, while one saved 11 minutes ago leads to a new request.
     */
    public void getAddress(Location location,final AddressCallback callback){
        // Reuse the cached address for up to ten minutes
        if(System.currentTimeMillis()-cache.lastSavedTime(LocationDecodeBean.class)<=10*60*1000
                &&cache.load(LocationDecodeBean.class)!=null){
            callback.onAddress(cache.load(LocationDecodeBean.class));
        }else {
            requestAddress(location,callback);
        }
    }
}
