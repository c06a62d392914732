/*
 * Carries a position, date fields and a value; only the inherited toJson reads them.
 */
package com.solrevia.climbpack.Beans;

public class UVBean extends BaseBean {




    private float lat;
    private float lon;
    private String date_iso;
    private long date;
    private float value;

}
