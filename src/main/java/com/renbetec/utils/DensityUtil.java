/*
 * Converts dp values to whole pixels using the display density, which is read from the first
 * context passed in and then kept in a static field.
 */
package com.renbetec.utils;

import android.content.Context;

public class DensityUtil {

    private static Float density;

    public static int roundToInt(float f){
        // Adds 0.5 before truncating, so 23.625 becomes 24 and 23.4 becomes 23.
        return (int) (f + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return roundToInt(getDensity(context)*dp);
    }

    private static float getDensity(Context context) {
        if (density==null){
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }
}
