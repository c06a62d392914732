/*
 * Turns dp into pixels with the system display metrics and drops any fraction: 10 dp at density
 * 1.5 gives 15.
 */
package com.solrevia.climbpack.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil {

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
