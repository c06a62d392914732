package com.solrevia.climbpack.location;

import android.content.Context;
import android.location.Location;

import com.solrevia.climbpack.Beans.WeatherCurrentBean;
import com.solrevia.climbpack.util.LocationStore;
import com.solrevia.climbpack.util.WeatherUrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Supplies the current weather, serving a cached result while it is recent and otherwise running
 * one fetch for all the callers waiting on it. getWeather queues the callback and starts
 * fetchWeather only when no fetch is running. On success the result is cached, every queued
 * callback receives it, and the queue is emptied. After an error the flag is cleared but the queue
 * is kept, so those callbacks are answered by the next successful fetch.
 */
public class WeatherLoader {
    private static WeatherLoader instance;
    /**
     * Set by getWeather and cleared in both loader callbacks, so at most one fetch is started at a
     * time.
     */
    private boolean loading=false;
    LocationStore cache;
    /**
     * Callbacks wait here for the running fetch, and each is served once by its result.
     */
    private List<WeatherCallback> listeners=new ArrayList<>();
    private WeatherLoader(Context context){
        cache=new LocationStore(context);
    }
    public static synchronized WeatherLoader getInstance(Context context){
        if(instance==null){
            instance=new WeatherLoader(context);
        }
        return instance;
    }



    public interface WeatherCallback{
        void onWeatherLoaded(WeatherCurrentBean weather);
    }

    private void notifyListeners(WeatherCurrentBean weather){
        for(WeatherCallback callback:listeners){
            callback.onWeatherLoaded(weather);
        }
    }

    private void fetchWeather(Location location, final WeatherCallback callback){
        // Queries by the fix's latitude and longitude, in the device's default language, with
        // metric units.
        final WeatherUrlBuilder urlBuilder=new WeatherUrlBuilder("https://api.openweathermap.org/data/2.5/weather",true)
                .addLat(String.valueOf(location.getLatitude()))
                .addLon(String.valueOf(location.getLongitude()))
                .addLang(Locale.getDefault().getLanguage())
                .addUnits("metric");
        HttpJsonLoader loader=new HttpJsonLoader();
        loader.load(urlBuilder.toString(), WeatherCurrentBean.class, new HttpJsonLoader.JsonCallback<WeatherCurrentBean>() {
            @Override
            public void onSuccess(WeatherCurrentBean data) {
                // The result is stored before callbacks run, so a getWeather call made from inside
                // a callback is answered from the cache.
                cache.save(data);
                notifyListeners(data);
                // Cleared only after every queued callback has been notified, so each callback is
                // served once.
                listeners.clear();
                loading=false;
            }

            @Override
            public void onError() {
                loading=false;
            }
        });
    }

    /**
     * The window is 2·60·60·1000 = 7200000 ms. A cache hit answers at once on the caller's thread
     * without queueing the callback; a callback already in the queue is not added again.
     */
    public synchronized void getWeather(Location location,final WeatherCallback callback){
        // Reuse the cached weather for up to two hours
        if(System.currentTimeMillis()-cache.lastSavedTime(WeatherCurrentBean.class)<=2*60*60*1000&&
                cache.load(WeatherCurrentBean.class)!=null){
            callback.onWeatherLoaded(cache.load(WeatherCurrentBean.class));
            return;
        }
        if(!listeners.contains(callback)){
            listeners.add(callback);
        }
        if(!loading){
            loading=true;
            fetchWeather(location,callback);
        }
    }
}
