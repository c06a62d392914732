/*
 * Mirrors an address lookup response as nested plain fields: a result with a location, address
 * parts, formatted addresses, nearby reference places, administrative info and a list of points of
 * interest. Only getResult, getAddress and the lat/lng accessors of LocationBean are exposed, and
 * everything else is reached by the toJson inherited from BaseBean. That method writes each field
 * name verbatim as its JSON key, so renaming a field changes the serialized output, including the
 * snake_case and leading-underscore ones.
 */
package com.solrevia.climbpack.Beans;

import java.util.List;

public class LocationDecodeBean extends BaseBean {


    private ResultBean result;
    private String request_id;
    private String message;
    private int status;

    public ResultBean getResult() {
        return result;
    }


    /**
     * The address string is its only getter; all other nested data is carried for serialization.
     */
    public static class ResultBean {

        private LocationBean location;
        private AddressComponentBean address_component;
        private FormattedAddressesBean formatted_addresses;
        private AddressReferenceBean address_reference;
        private AdInfoBean ad_info;
        private String address;
        private int poi_count;
        private List<PoisBean> pois;

        public String getAddress() {
            return address;
        }

        /**
         * Administrative area info; its location uses the outer LocationDecodeBean.LocationBean,
         * as do the reference and POI classes below.
         */
        public static class AdInfoBean {

            private String adcode;
            private String name;
            private String nation_code;
            private String city_code;
            private String city;
            private String district;
            private String nation;
            private String province;
            private LocationBean location;


        }

        public static class AddressComponentBean {

            private String nation;
            private String province;
            private String city;
            private String district;
            private String street;
            private String street_number;

        }

        public static class FormattedAddressesBean {

            private String rough;
            private String recommend;

        }

        /**
         * Seven reference places around the point, each its own class with identical fields.
         */
        public static class AddressReferenceBean {

            private BusinessAreaBean business_area;
            private FamousAreaBean famous_area;
            private CrossroadBean crossroad;
            private StreetNumberBean street_number;
            private LandmarkL2Bean landmark_l2;
            private StreetBean street;
            private TownBean town;

            /**
             * The four fields here repeat in every sibling class, but the types are distinct, so
             * values can't be assigned across them without copying.
             */
            public static class BusinessAreaBean {

                private float _distance;
                private String _dir_desc;
                private LocationBean location;
                private String title;
            }

            public static class FamousAreaBean {

                private float _distance;
                private String _dir_desc;
                private LocationBean location;
                private String title;
            }

            public static class CrossroadBean {

                private float _distance;
                private String _dir_desc;
                private LocationBean location;
                private String title;
            }

            public static class StreetNumberBean {

                private float _distance;
                private String _dir_desc;
                private LocationBean location;
                private String title;
            }

            public static class LandmarkL2Bean {

                private float _distance;
                private String _dir_desc;
                private LocationBean location;
                private String title;
            }

            public static class StreetBean {

                private float _distance;
                private String _dir_desc;
                private LocationBean location;
                private String title;
            }

            public static class TownBean {

                private float _distance;
                private String _dir_desc;
                private LocationBean location;
                private String title;


            }
        }

        /**
         * One nearby point of interest, with its own AdInfoBeanX carrying a subset of AdInfoBean's
         * fields.
         */
        public static class PoisBean {

            private String _dir_desc;
            private float _distance;
            private String address;
            private String category;
            private AdInfoBeanX ad_info;
            private String id;
            private LocationBean location;
            private String title;

            public static class AdInfoBeanX {

                private String adcode;
                private String city;
                private String district;
                private String province;

            }

        }


    }

    /**
     * Shared coordinate holder with float lat/lng. A float near 116 degrees has a spacing of
     * 2^-17, about 0.0000076 degrees or up to roughly 0.85 m, so finer precision is lost when a
     * value is stored here.
     */
    public static class LocationBean {

        private float lat;
        private float lng;

        public float getLat() {
            return lat;
        }

        /**
         * These setters make this the only mutable class in the response.
         */
        public void setLat(float lat) {
            this.lat = lat;
        }

        public float getLng() {
            return lng;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }
    }
}
