/*
 * Holds a forecast response: a city and a list of timed entries, each with its own main, wind,
 * cloud, rain, snow and weather blocks. It exposes no getters, so these fields are reached only by
 * the inherited toJson. The nested classes repeat those in WeatherCurrentBean but are separate
 * types, and cod is a String here rather than an int.
 */
package com.solrevia.climbpack.Beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherForecastBean extends BaseBean {


    private String cod;
    private float message;
    private int cnt;
    private CityBean city;
    private List<ListBean> list;


    public static class ListBean {

        private long dt;
        private MainBean main;
        private CloudsBean clouds;
        private WindBean wind;
        private SysBean sys;
        private String dt_txt;
        private RainBean rain;
        private SnowBean snow;
        private List<WeatherBean> weather;


        public static class WeatherBean {

            private int id;
            private String main;
            private String description;
            private String icon;

        }

        public static class SysBean {

            private String pod;

        }

        public static class SnowBean {

            /**
             * Serialized under the key 3h, as in the current-weather bean.
             */
            @SerializedName("3h")
            private float snowValue;
        }

        public static class RainBean {

            @SerializedName("3h")
            private float rainValue;
        }

        public static class WindBean {

            private float speed;
            private float deg;

        }

        public static class CloudsBean {

            private int all;

        }

        public static class MainBean {

            private float temp;
            private float temp_min;
            private float temp_max;
            private float pressure;
            private float sea_level;
            private float grnd_level;
            private float humidity;
            private float temp_kf;

        }
    }

    public static class CityBean {

        private CoordBean coord;

        /**
         * Declares no fields, so a non-null instance serializes as an empty object.
         */
        public static class CoordBean {

        }
    }
}
