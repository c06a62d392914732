/*
 * Stores each bean as JSON in a private preferences file, keyed by the bean's class name. A
 * sibling key ending in .time holds the save time in milliseconds. load reads the JSON back under
 * the same name through Gson, and lastSavedTime lets callers judge how old a cached bean is.
 * Magnetic north comes instead from the default preferences, where it is kept as strings.
 */
package com.solrevia.climbpack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.solrevia.climbpack.Beans.BaseBean;
import com.solrevia.climbpack.Beans.SuggestionBean;
import com.solrevia.climbpack.R;

/**
 * Caches one bean of each class in SharedPreferences, with the time it was saved, and reads the
 * magnetic north point that SettingFragment edits.
 */
public class LocationStore {
    /**
     * Fallbacks used when the setting has never been written.
     */
    private static final String DEFAULT_LAT = "86.46";
    private static final String DEFAULT_LNG = "-179.12";
    private static final String TIME_SUFFIX = ".time";

    Context context;
    SharedPreferences preferences;

    public LocationStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("location_store", Context.MODE_PRIVATE);
    }

    /**
     * A second bean of the same class replaces the first; JSON and time go in one edit so they
     * stay paired.
     */
    public void save(BaseBean bean) {
        String key = bean.getClass().getName();
        preferences.edit()
                .putString(key, bean.toJson())
                .putLong(key + TIME_SUFFIX, System.currentTimeMillis())
                .apply();
    }

    /**
     * Returns null when nothing of that class was saved.
     */
    public <T> T load(Class<T> beanClass) {
        String json = preferences.getString(beanClass.getName(), null);
        return json == null ? null : new Gson().fromJson(json, beanClass);
    }

    public long lastSavedTime(Class<?> beanClass) {
        // 0 means nothing of that class was ever saved.
        return preferences.getLong(beanClass.getName() + TIME_SUFFIX, 0);
    }

    public SuggestionBean.DataBean.LocationBean loadMagneticNorth() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored value that is not a number makes parseDouble throw NumberFormatException.
        return new SuggestionBean.DataBean.LocationBean(
                Double.parseDouble(settings.getString(context.getString(R.string.KeyMagneticNothLat), DEFAULT_LAT)),
                Double.parseDouble(settings.getString(context.getString(R.string.KeyMagneticNothLng), DEFAULT_LNG)));
    }
}
