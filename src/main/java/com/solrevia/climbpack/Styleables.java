package com.solrevia.climbpack;

/**
 * The attribute arrays that the custom views read, declared in res/values/attrs.xml.
 */
public class Styleables {

    public static class DashboardStyleable {
        public static final int[] DashboardView = R.styleable.DashboardView;
        public static final int[] TempView = R.styleable.TempView;
    }
}
