/*
 * Holds a current weather response in which only the main block is exposed, through getMain. Its
 * getters return temperature, pressure, sea level and humidity. The other nested blocks are
 * reachable only through the inherited toJson, which writes each field name as its key.
 */
package com.solrevia.climbpack.Beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherCurrentBean extends BaseBean {


    private CoordBean coord;
    private SysBean sys;
    private String base;
    private MainBean main;
    private WindBean wind;
    private CloudsBean clouds;
    private long dt;
    private int id;
    private String name;
    private int cod;
    /**
     * rain and snow stay null when never assigned, and toJson then leaves them out under Gson's
     * default settings.
     */
    private RainBean rain;
    private SnowBean snow;
    private List<WeatherBean> weather;
    private int visibility;
    public MainBean getMain() {
        return main;
    }
    public static class WeatherBean {

        private int id;
        private String main;
        private String description;
        private String icon;

    }

    public static class SysBean {

        private int type;
        private int id;
        private String message;
        private String country;
        private long sunrise;
        private long sunset;

    }

    public static class CloudsBean {

        private int all;

    }

    public static class WindBean {

        private float speed;
        private float deg;

    }

    public static class SnowBean {

        /**
         * SerializedName maps this field to the key 3h, which is not a valid Java identifier.
         */
        @SerializedName("3h")
        private float snowValue;

    }

    public static class RainBean {

        @SerializedName("3h")
        private float rainValue;

    }

    public static class MainBean {

        private float temp;
        private float pressure;
        private float humidity;
        private float temp_min;
        private float temp_max;
        private float sea_level;
        private float grnd_level;

        public float getTemp() {
            return temp;
        }
        public float getPressure() {
            return pressure;
        }
        /**
         * The getter name differs from the field, but toJson still writes the key sea_level.
         */
        public float getSeaLevel() {
            return sea_level;
        }

        public float getHumidity() {
            return humidity;
        }
    }

    public static class CoordBean {

        private float lon;
        private float lat;

    }
}
