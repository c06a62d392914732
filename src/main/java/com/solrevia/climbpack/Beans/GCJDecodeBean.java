/*
 * Holds a list of Lng/Lat pairs and exposes no getters or setters.
 */
package com.solrevia.climbpack.Beans;

import java.util.List;

public class GCJDecodeBean {


    private List<DataListBean> dataList;

    public static class DataListBean {

        private double Lng;
        private double Lat;

    }
}
