/*
 * Holds a place-suggestion response as a list of DataBean entries, each with a title, an address
 * and a Parcelable coordinate pair. NavigateFragment reads the title and location of the chosen
 * entry, while the other fields reach only toJson. Coordinates are doubles here, unlike the float
 * pairs in LocationDecodeBean.
 */
package com.solrevia.climbpack.Beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SuggestionBean extends BaseBean {


    private int status;
    private String message;
    private String request_id;
    private int count;
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private LocationBean location;
        private String address;
        private String category;
        private int _distance;
        private String province;
        private String city;
        private String district;
        private int adcode;
        private int type;

        public String getTitle() {
            return title;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public String getAddress() {
            return address;
        }

        public LocationBean getLocation() {
            return location;
        }

        public static class LocationBean implements Parcelable {

            private double lat;
            private double lng;

            public LocationBean(double lat, double lng) {
                this.lat = lat;
                this.lng = lng;
            }

            /**
             * Reads in the same order writeToParcel writes, lat then lng; swapping either side
             * would silently exchange the coordinates.
             */
            protected LocationBean(Parcel in) {
                lat = in.readDouble();
                lng = in.readDouble();
            }

            @Override
            public int describeContents() {
                // Zero means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(lat);
                dest.writeDouble(lng);
            }

            /**
             * Android looks up this public static CREATOR field to rebuild instances from a
             * parcel; it delegates to the Parcel constructor.
             */
            public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
                @Override
                public LocationBean createFromParcel(Parcel in) {
                    return new LocationBean(in);
                }

                @Override
                public LocationBean[] newArray(int size) {
                    return new LocationBean[size];
                }
            };

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
